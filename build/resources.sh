#!/usr/bin/env bash
# Unpacks the support library's AARs (copied to target/aar by maven-dependency-plugin): their
# classes go into target/classes, their res folders and packages go to aapt, which builds R for
# the app and each library and the resource package target/resources.ap_ that Robolectric loads.
set -eu
cd "$(dirname "$0")/../target"
rm -rf aar-unpacked && mkdir -p aar-unpacked classes generated-sources/r
res=() packages=()
for aar in aar/*.aar; do
  dir=aar-unpacked/$(basename "$aar" .aar)
  mkdir -p "$dir" && (cd "$dir" && jar xf "../../$aar")
  [ -f "$dir/classes.jar" ] && (cd classes && jar xf "../$dir/classes.jar")
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
aapt package -f -m -J generated-sources/r -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F resources.ap_
