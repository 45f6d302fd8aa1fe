#!/usr/bin/env python3
"""A stand-in for the school athletics web API, which can't be had here.

It serves every request the app makes of that API from a data folder (stubs/data), and works out
each answer from those files when asked: it filters, pages, searches, sorts and counts; nothing is
canned. Python 3 standard library only.

  python3 stubs/server/school_api.py --data stubs/data --today 2026-04-17 [--tls target/stub-tls]

Listens on 127.0.0.1:80 (http) and 127.0.0.1:443 (https, with cert.pem and key.pem that
stubs/server/tls.sh writes into the --tls folder). The data folder holds:
  sites.json              the schools: siteName, siteURL, state, schoolID, timeZone, colors{...}
  redirects.json          /go/<name> -> address;   youtube.json  playlist id -> videos
  images/                 files served at /images/...
  <site>/                 one folder per school, named by its siteURL path ("central" for .../central/):
    sports.json articles.json events.json players.json coaches.json staff.json galleries.json
    links.json facilities.json, pages/<name>.html (Pages/<name>), web/<file> (<siteURL><file>)
A missing file counts as an empty list.
"""
import argparse
import datetime
import html
import json
import mimetypes
import os
import re
import socket
import ssl
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

try:
    from zoneinfo import ZoneInfo
except ImportError:  # older Python: events then carry no zone abbreviation
    ZoneInfo = None

DATA = 'stubs/data'
TODAY = datetime.date.today()
API = re.compile(r'^(?:sports/([^/]+)/)?api/v1/[^/]+/([^/]+)/([^/]+)$')
EVENT_KEYS = ('scheduleID sportName seasonName date time timeZone timeFlag icalDate played xc duel vb CSE '
              'opponent note HAN opponentLogo teamVideoURL teamAudioURL teamStatsURL teamMediaURL location '
              'galleryID recapID statsURL result WLT').split()
NOT_COUNTED = ('scrimmage', 'exhibition')


def load(*parts, default=None):
    path = os.path.join(DATA, *parts)
    if not os.path.isfile(path):
        return [] if default is None else default
    with open(path, encoding='utf-8') as f:
        return json.load(f)


def folder_of(site):
    return urlsplit(site['siteURL']).path.strip('/').replace('/', '_')


def site_for(path):
    """The site whose siteURL path is the longest prefix of the request path."""
    best = None
    for site in load('sites.json'):
        prefix = urlsplit(site['siteURL']).path
        if path.startswith(prefix) and (best is None or len(prefix) > len(best[1])):
            best = (site, prefix)
    return best


def as_int(text, default=None):
    try:
        return int(text)
    except (TypeError, ValueError):
        return default


def page(items, q):
    start = max(as_int(q.get('start'), 0), 0)
    count = as_int(q.get('count'))
    items = items[start:]
    return items if count is None else items[:max(count, 0)]


def long_date(d):
    return '%s %d, %d' % (d.strftime('%B'), d.day, d.year)


def strs(obj):
    """Every value as text, as the app reads them."""
    return {k: (v if isinstance(v, (str, list, dict)) else str(v)) for k, v in obj.items()}


def sports_of(folder):
    return {str(s['sportID']): s for s in load(folder, 'sports.json')}


# ---- answers; each gets (site, folder, sportID from the path or None, query) ----

def colors(site, folder, _sport, _q):
    values = dict(UniversityName=site['siteName'], SiteURL=site['siteURL'])
    values.update(site.get('colors', {}))
    return {'data': {'values': strs(values)}}


def article_out(a, sports):
    out = dict(a)
    out.setdefault('category', sports.get(str(a.get('sportID')), {}).get('sportName', 'Athletics'))
    out['time'] = long_date(datetime.date.fromisoformat(a['date'][:10]))
    for k in ('LinkName', 'LinkUrl', 'LinkHandler'):
        out.setdefault(k, 'NA')
    return strs(out)


def articles(site, folder, _sport, q, match=None):
    items = sorted(load(folder, 'articles.json'), key=lambda a: a['date'], reverse=True)
    if q.get('articleID'):
        items = [a for a in items if str(a['newsID']) == q['articleID']]
    if q.get('sportID'):
        items = [a for a in items if str(a.get('sportID')) == q['sportID']]
    if match is not None:
        items = [a for a in items if match(a)]
    sports = sports_of(folder)
    return {'data': {'articles': [article_out(a, sports) for a in page(items, q)]}}


def plain(text):
    return ' '.join(html.unescape(re.sub(r'<[^>]+>', ' ', text)).split()).lower()


def search(site, folder, sport, q):
    phrase = ' '.join(q.get('criteria', '').split()).lower()
    if not phrase:
        return {'data': {'articles': []}}
    q = {k: v for k, v in q.items() if k != 'articleID'}
    return articles(site, folder, sport, q,
                    match=lambda a: phrase in plain(a.get('title', '')) or phrase in plain(a.get('body', '')))


def event_out(site, sports, keys, e):
    sport = sports.get(str(e.get('sportID')), {})
    day = datetime.date.fromisoformat(e['start'][:10])
    clock = e['start'][11:16]
    hour, minute = (int(clock[:2]), int(clock[3:5])) if clock else (0, 0)
    when = datetime.datetime(day.year, day.month, day.day, hour, minute)
    zone = site.get('timeZone', 'America/Chicago')
    abbr = ''
    if clock and ZoneInfo:
        try:
            abbr = when.replace(tzinfo=ZoneInfo(zone)).tzname()
        except Exception:
            abbr = ''
    out = {k: '' for k in EVENT_KEYS}
    out.update(sportName=sport.get('sportName', ''), seasonName=sport.get('seasonName', ''), date=long_date(day),
               time=('%d:%02d %s' % (hour % 12 or 12, minute, 'AM' if hour < 12 else 'PM')) if clock else '',
               timeZone=abbr, timeFlag='0' if clock else '1', icalDate='TZID=%s:%s' % (zone, when.strftime('%Y%m%dT%H%M%S')),
               played='Played' if e.get('result') else 'Not Played', xc=sport.get('xc', '0'), duel='0',
               vb=sport.get('vb', '0'), CSE=keys.get(e.get('type', ''), ''), recapID='0', galleryID='0')
    out.update({k: str(v) for k, v in e.items() if k in EVENT_KEYS})
    return out


def tally(events):
    """Counts W/L/T of the played games (scrimmages and exhibitions left out)."""
    c = {k: [0, 0, 0] for k in ('all', 'conf', 'home', 'away', 'neutral')}
    streak = []
    for e in sorted(events, key=lambda e: e['start']):
        wlt = e.get('WLT', '')
        if wlt not in ('W', 'L', 'T') or e.get('type') in NOT_COUNTED:
            continue
        i = 'WLT'.index(wlt)
        c['all'][i] += 1
        if e.get('type') == 'conference':
            c['conf'][i] += 1
        if e.get('HAN') in c:
            c[e['HAN']][i] += 1
        streak = streak + [wlt] if streak and streak[-1] == wlt else [wlt]
    return c, ('%s%d' % (streak[-1], len(streak)) if streak else '')


def rec(wlt):
    return '%d-%d' % tuple(wlt[:2]) + ('-%d' % wlt[2] if wlt[2] else '')


def pct(wlt):
    n = sum(wlt)
    return ('%.3f' % ((wlt[0] + wlt[2] / 2) / n)).lstrip('0') if n else '.000'


def record(sport, events):
    if sport.get('xc') == '1':  # meets: places, no won-lost record
        return ''
    c, _ = tally(events)
    return '%s (%s)' % (rec(c['all']), rec(c['conf']))


def schedule(site, folder, _sport, q, media=False):
    data = load(folder, 'events.json', default={})
    keys = data.get('keys', {})
    sports = sports_of(folder)
    items = sorted(data.get('events', []), key=lambda e: e['start'])
    today = TODAY.isoformat()
    out = {'keys': keys}
    if q.get('sportID'):
        items = [e for e in items if str(e.get('sportID')) == q['sportID']]
        out['record'] = record(sports.get(q['sportID'], {}), items)
    filt = q.get('filter')
    if filt == 'recent':
        items = [e for e in reversed(items) if e['start'][:10] < today]
    elif filt == 'today':
        items = [e for e in items if e['start'][:10] == today]
    elif filt == 'upcoming':
        items = [e for e in items if e['start'][:10] > today]
    if media:
        items = [e for e in items if e.get('teamVideoURL') or e.get('teamAudioURL') or e.get('teamMediaURL')]
    out['events'] = [event_out(site, sports, keys, e) for e in page(items, q)]
    return {'data': out}


def teams(site, folder, _sport, _q):
    events = load(folder, 'events.json', default={}).get('events', [])
    out = []
    for s in load(folder, 'sports.json'):
        mine = [e for e in events if str(e.get('sportID')) == str(s['sportID'])]
        c, streak = tally(mine)
        t = {k: s.get(k, '') for k in ('sportID', 'sportName', 'gender', 'sportCode', 'season')}
        t.update(xc=s.get('xc', '0'), cw=c['conf'][0], cl=c['conf'][1], ct=c['conf'][2], ow=c['all'][0],
                 ol=c['all'][1], ot=c['all'][2], home=rec(c['home']), away=rec(c['away']),
                 neutral=rec(c['neutral']), streak=streak, confPer=pct(c['conf']), allPer=pct(c['all']),
                 recordText=record(s, mine))
        out.append(strs(t))
    return {'data': {'sports': out}}


def person_out(site, sports, p):
    sport = sports.get(str(p.get('sportID')), {})
    out = dict(schoolID=site.get('schoolID', ''), seasonID=sport.get('seasonID', ''),
               seasonName=sport.get('seasonName', ''), eventSport=sport.get('sportName', ''),
               sportCode=sport.get('sportCode', ''))
    out.update(p)
    if 'number' in p:
        digits = re.sub(r'\D', '', str(p['number']))
        out['number_int'] = str(int(digits)) if digits else '0'
    return strs(out)


def roster(site, folder, _sport, q, kind='players'):
    items = load(folder, kind + '.json')
    if q.get('rosterID'):
        items = [p for p in items if str(p['rosterID']) == q['rosterID']]
    if q.get('sportID'):
        items = [p for p in items if str(p.get('sportID')) == q['sportID']]
    sports = sports_of(folder)
    items = [person_out(site, sports, p) for p in items]
    if kind == 'players':
        items.sort(key=lambda p: (int(p['number_int']), p['lname']))
    else:
        items.sort(key=lambda p: (p.get('coachType') != 'Head Coach', p['lname']))
    return {'code': '200', 'data': {kind: items}}


def staff(site, folder, _sport, q):
    items = load(folder, 'staff.json')
    if q.get('staffID'):
        items = [s for s in items if str(s['staffID']) == q['staffID']]
    out = []
    for s in items:
        s = dict(s)
        for k in ('sport', 'staffPhotoURL', 'bio'):
            s.setdefault(k, '')
        s['hasBio'] = '1' if plain(s['bio']) else '0'
        out.append(strs(s))
    return {'data': {'staff': out}}


def thumb(url):
    head, _, name = url.rpartition('/')
    return head + '/t/' + name


def galleries(site, folder, _sport, q):
    sports = sports_of(folder)
    items = sorted(load(folder, 'galleries.json'), key=lambda g: g['date'], reverse=True)
    if q.get('sportID'):
        items = [g for g in items if str(g.get('sportID')) == q['sportID']]
    if q.get('galleryID'):
        out = [strs(dict(galleryID=g['galleryID'], name=g['name'], caption=p.get('caption', ''), image=p['image'],
                         thumbnail=thumb(p['image']), galleryDate=short_date(g['date'])))
               for g in items if str(g['galleryID']) == q['galleryID'] for p in g.get('photos', [])]
        return {'data': {'galleries': out}}
    out = []
    for g in page(items, q):
        sport = sports.get(str(g.get('sportID')), {})
        photos = g.get('photos', [])
        out.append(strs(dict(galleryID=g['galleryID'], name=g['name'], sportID=g.get('sportID', ''),
                             seasonID=sport.get('seasonID', ''), sportName=sport.get('sportName', ''),
                             seasonName=sport.get('seasonName', ''), galleryDate=short_date(g['date']),
                             photoCount=len(photos), thumbnail=thumb(photos[0]['image']) if photos else '')))
    return {'data': {'galleries': out}}


def short_date(iso):
    return datetime.date.fromisoformat(iso[:10]).strftime('%m/%d/%Y')


def links(site, folder, sport, _q):
    data = load(folder, 'links.json', default={})
    items = data.get('sports', {}).get(sport, []) if sport else data.get('school', [])
    return {'data': {'links': [strs(dict(l, LinkHandler=l.get('LinkHandler', 'NA'))) for l in items]}}


def facilities(site, folder, _sport, q):
    items = sorted(load(folder, 'facilities.json'), key=lambda f: as_int(f.get('displayOrder'), 0))
    if q.get('facilityID'):
        items = [f for f in items if str(f['facilityID']) == q['facilityID']]
    return {'data': {'facilities': [strs(dict(f, images=f.get('images', []))) for f in items]}}


ANSWERS = {
    ('Misc', 'colors.json'): colors,
    ('News', 'articles.json'): articles,
    ('News', 'search.json'): search,
    ('Schedule', 'events.json'): schedule,
    ('Schedule', 'media.json'): lambda *a: schedule(*a, media=True),
    ('Sports', 'teams.json'): teams,
    ('Roster', 'players.json'): roster,
    ('Roster', 'coaches.json'): lambda *a: roster(*a, kind='coaches'),
    ('Staff', 'members.json'): staff,
    ('Photos', 'galleries.json'): galleries,
    ('Misc', 'listLinks.json'): links,
    ('Facilities', 'facilities.json'): facilities,
}


def school_list():
    return {'data': {'sites': [{k: s[k] for k in ('siteName', 'siteURL', 'state')} for s in load('sites.json')]}}


def playlist(q):
    videos = load('youtube.json', default={}).get(q.get('playlistId', ''), [])
    videos = videos[:min(max(as_int(q.get('maxResults'), 5), 0), 50)]
    return {'kind': 'youtube#playlistItemListResponse', 'pageInfo': {'totalResults': len(videos)}, 'items': [
        {'kind': 'youtube#playlistItem', 'snippet': {
            'publishedAt': v.get('publishedAt', ''), 'title': v['title'], 'description': v.get('description', ''),
            'playlistId': q.get('playlistId'), 'position': i,
            'thumbnails': {'high': {'url': v['thumbnail'], 'width': 480, 'height': 360}} if 'thumbnail' in v else {},
            'resourceId': {'kind': 'youtube#video', 'videoId': v['videoId']}}} for i, v in enumerate(videos)]}


def a_file(root, rel):
    """The answer for a file under root (never outside it), or None."""
    root = os.path.realpath(root)
    path = os.path.realpath(os.path.join(root, rel))
    if not path.startswith(root + os.sep) or not os.path.isfile(path):
        return None
    with open(path, 'rb') as f:
        return 200, mimetypes.guess_type(path)[0] or 'application/octet-stream', f.read(), {}


def route(path, q):
    """Returns (status, content type, body bytes, extra headers)."""
    if path.startswith('/go/'):
        to = load('redirects.json', default={}).get(path[4:].strip('/'))
        return (302, 'text/plain', b'', {'Location': to}) if to else None
    if path == '/youtube/v3/playlistItems':
        return as_json(playlist(q))
    if path.startswith('/images/'):
        return a_file(os.path.join(DATA, 'images'), path[len('/images/'):])
    if path.endswith('/Misc/highschoolsites.json'):
        return as_json(school_list())
    found = site_for(path)
    if not found:
        return None
    site, prefix = found
    folder = folder_of(site)
    rest = path[len(prefix):]
    m = API.match(rest)
    if not m:
        return a_file(os.path.join(DATA, folder, 'web'), rest or 'index.html')
    sport, section, name = m.groups()
    if section == 'Pages':
        name = re.sub(r'\.json$', '', name)
        found = a_file(os.path.join(DATA, folder, 'pages'), name + '.html')
        return found and as_json({'data': {'page': found[2].decode('utf-8')}})
    answer = ANSWERS.get((section, name))
    return answer and as_json(answer(site, folder, sport, q))


NOT_FOUND = (404, 'application/json', b'{"error":"not found"}', {})


def as_json(obj):
    return 200, 'application/json; charset=utf-8', json.dumps(obj, ensure_ascii=False).encode('utf-8'), {}


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'
    server_version = 'school-api-stand-in'
    timeout = 60
    quiet = False

    def do_GET(self):
        self.answer(True)

    def do_HEAD(self):
        self.answer(False)

    def answer(self, with_body):
        url = urlsplit(self.path)
        q = {k: v[-1] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        try:
            status, ctype, body, extra = route(unquote(url.path), q) or NOT_FOUND
        except Exception as e:  # bad data: say so rather than drop the connection
            self.log_error('error on %s: %r', self.path, e)
            status, ctype, body, extra = 500, 'application/json', json.dumps({'error': repr(e)}).encode(), {}
        self.send_response(status)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        for k, v in extra.items():
            self.send_header(k, v)
        self.end_headers()
        if with_body:
            self.wfile.write(body)

    def log_message(self, fmt, *args):
        if not self.quiet:
            sys.stderr.write('school_api: %s %s\n' % ((getattr(self, 'headers', None) or {}).get('Host', '-'), fmt % args))


class TLSServer(ThreadingHTTPServer):
    """Does the TLS handshake in the request's own thread, so one slow client holds up no other."""
    context = None

    def finish_request(self, request, client_address):
        request.settimeout(Handler.timeout)
        try:
            tls = self.context.wrap_socket(request, server_side=True)
        except (ssl.SSLError, OSError):  # e.g. a bare port probe
            return
        try:
            super().finish_request(tls, client_address)
        finally:
            try:
                tls.shutdown(socket.SHUT_WR)
            except OSError:
                pass
            tls.close()


def main():
    global DATA, TODAY
    here = os.path.dirname(os.path.abspath(__file__))
    ap = argparse.ArgumentParser(description='Stand-in for the school athletics web API.')
    ap.add_argument('--data', default=os.path.join(here, '..', 'data'), help='data folder (default stubs/data)')
    ap.add_argument('--today', default=TODAY.isoformat(), help='the day that splits recent/today/upcoming, YYYY-MM-DD')
    ap.add_argument('--tls', default='target/stub-tls', help='folder with cert.pem and key.pem (tls.sh makes them)')
    ap.add_argument('--bind', default='127.0.0.1')
    ap.add_argument('--http-port', type=int, default=80)
    ap.add_argument('--https-port', type=int, default=443)
    ap.add_argument('--quiet', action='store_true', help='no line per request')
    args = ap.parse_args()
    DATA = args.data
    TODAY = datetime.date.fromisoformat(args.today)
    Handler.quiet = args.quiet
    if not os.path.isfile(os.path.join(DATA, 'sites.json')):
        sys.exit('school_api: no sites.json in %s' % DATA)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    try:
        context.load_cert_chain(os.path.join(args.tls, 'cert.pem'), os.path.join(args.tls, 'key.pem'))
    except (OSError, ssl.SSLError) as e:
        sys.exit('school_api: no certificate in %s (run stubs/server/tls.sh first): %s' % (args.tls, e))
    plain_server = ThreadingHTTPServer((args.bind, args.http_port), Handler)
    tls_server = TLSServer((args.bind, args.https_port), Handler)
    tls_server.context = context
    for s in (plain_server, tls_server):
        s.daemon_threads = True
    threading.Thread(target=plain_server.serve_forever, daemon=True).start()
    print('school_api: serving %s on http://%s:%d and https://%s:%d, today %s' % (
        DATA, args.bind, args.http_port, args.bind, args.https_port, TODAY), flush=True)
    try:
        tls_server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()
