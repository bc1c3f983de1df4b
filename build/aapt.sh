#!/bin/bash
# Unpacks the AAR dependencies (classes onto the class path, resources into R), then generates
# R.java and the resource apk that Robolectric loads.
set -e
T=target
args=(); pk=()
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename $a .aar)
  rm -rf $d; mkdir -p $d; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && { unzip -qo $d/classes.jar -d $T/classes -x 'META-INF/*' || [ $? = 11 ]; }
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then
    args+=(-S $d/res); pk+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)")
  fi
done
extra=$(IFS=:; echo "${pk[*]}")
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${args[@]}" \
  ${extra:+--extra-packages $extra} -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
