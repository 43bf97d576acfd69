#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, from the project's base directory,
# after maven-dependency-plugin has copied the AARs to target/aars/main (compile scope)
# and target/aars/test (test scope).
#  1. unzips each AAR; its classes.jar and libs/*.jar go into target/classes (main)
#     or target/test-classes (test), so javac and surefire see them;
#  2. runs aapt over the app's res/ and every AAR's res/, writing R.java for the app
#     and for each AAR package (--extra-packages) to target/generated-sources/r, and the
#     compiled resources to target/resources.ap_;
#  3. writes com/android/tools/test_config.properties for Robolectric (binary resources).
# Needs the Debian packages aapt, android-framework-res and unzip.
set -euo pipefail

T=target
MANIFEST=src/main/AndroidManifest.xml
APP_RES=src/main/res
APP_ASSETS=src/main/assets
FW=/usr/share/android-framework-res/framework-res.apk

command -v aapt >/dev/null || { echo "android-res.sh: aapt not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FW" ] || { echo "android-res.sh: $FW not found (apt-get install android-framework-res)" >&2; exit 1; }

rm -rf "$T/aar-x"
res_args=()
pkgs=()
for kind in main test; do
  if [ "$kind" = main ]; then out=$T/classes; else out=$T/test-classes; fi
  mkdir -p "$out"
  for aar in "$T"/aars/$kind/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aar-x/$kind/$(basename "$aar" .aar)
    mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qq -o "$jar" -d "$out"
    done
    if [ "$kind" = main ]; then
      if [ -d "$d/res" ]; then res_args+=(-S "$d/res"); fi
      # a library whose R.txt is not empty has code that reads its own R class
      if [ -s "$d/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
      fi
    fi
  done
done

# the app's own packages that use an unqualified R of their own
pkgs+=(com.pelvania.facebookad com.pelvania.wifilist com.pelvania.componet)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets_args=()
[ -d "$APP_ASSETS" ] && assets_args=(-A "$APP_ASSETS")

rm -rf "$T/generated-sources/r"
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FW" \
  -S "$APP_RES" "${res_args[@]}" "${assets_args[@]}" \
  --extra-packages "$extra" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_"

app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/$MANIFEST
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$app_pkg
EOF
