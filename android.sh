#!/bin/sh
# Run by Maven at generate-sources: puts each AAR's classes into target/classes, makes R with
# Debian's aapt from src/main/res and the AARs' res/, and tells Robolectric where they lie.
set -e
t=$PWD/target; c=$t/classes; res="-S src/main/res"; extra=
rm -rf $t/r; mkdir -p $c $t/r $t/aar $c/com/android/tools
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename $a .aar); mkdir -p $d; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $c
  [ -d $d/res ] && res="$res -S $d/res"
  [ -s $d/R.txt ] && extra="$extra:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay --extra-packages ${extra#:} -M src/main/AndroidManifest.xml $res \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/r -F $t/resources.ap_
javac -nowarn -d $c $(find $t/r -name '*.java')
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\n' \
  $t/resources.ap_ $PWD/src/main/AndroidManifest.xml $PWD/src/main/assets > $c/com/android/tools/test_config.properties
