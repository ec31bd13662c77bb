#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class paths and
# links the app's resources with theirs through Debian's aapt: R classes and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
rm -rf "$T/aar/x" "$T/generated-sources/r"
mkdir -p "$T/aar/x" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=() pkgs=()
for kind in main test; do
  for aar in "$T"/aar/$kind/*.aar; do
    [ -e "$aar" ] || continue
    d="$T/aar/x/$(basename "$aar" .aar)"
    mkdir -p "$d" && (cd "$d" && jar xf "$aar")
    out="$T/classes"; [ $kind = test ] && out="$T/test-classes"
    [ -f "$d/classes.jar" ] && (cd "$out" && jar xf "$d/classes.jar")
    [ $kind = main ] || continue
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
      res+=(-S "$d/res")
    fi
    [ -f "$d/R.txt" ] && pkgs+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  done
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk ${extra:+--extra-packages "$extra"} \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
echo "android_resource_apk=$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
