#!/bin/sh
# Makes, if missing, the TLS files of the stand-in school API server (school_api.py): a key and a
# self-signed certificate for the three names the app calls, and a PKCS12 trust store holding that
# certificate for the test JVM (-Djavax.net.ssl.trustStore=<dir>/trust.p12, password changeit).
# Run from the project root:  sh stubs/server/tls.sh [DIR]     (DIR defaults to target/stub-tls)
set -e
dir=${1:-target/stub-tls}
mkdir -p "$dir"
if [ ! -s "$dir/cert.pem" ] || [ ! -s "$dir/key.pem" ]; then
  openssl req -x509 -newkey rsa:2048 -nodes -sha256 -days 3650 \
    -subj "/CN=demo.schools.example" \
    -addext "subjectAltName=DNS:demo.schools.example,DNS:api.example,DNS:www.googleapis.com" \
    -addext "extendedKeyUsage=serverAuth" \
    -keyout "$dir/key.pem" -out "$dir/cert.pem" 2>/dev/null
  rm -f "$dir/trust.p12"
fi
if [ ! -s "$dir/trust.p12" ]; then
  keytool -importcert -noprompt -alias school-api-stand-in -file "$dir/cert.pem" \
    -keystore "$dir/trust.p12" -storetype PKCS12 -storepass changeit
fi
