#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar and links the resources with aapt:
# R.java for the app and each library into target/generated-sources/r, and target/resources.ap_.
set -e
cd target
S=""; P=""
for a in aar/*.aar; do
  d=${a%.aar}; mkdir -p $d; unzip -qo $a -d $d
  case $d in *androidx.test*) out=test-classes ;; *) out=classes ;; esac
  mkdir -p $out; [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $out -x 'META-INF/*'
  [ -d $d/res ] && S="$S -S $d/res"
  [ -s $d/R.txt ] && P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ --extra-packages ${P#:}
