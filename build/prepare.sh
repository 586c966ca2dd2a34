#!/bin/bash
# Unpacks the AAR and apklib dependencies (classes onto the class path, res for aapt),
# then makes R and the resource package with Debian's aapt, and Robolectric's test config.
set -e
BASE="$1"; FRAMEWORK="$2"; T="${3:-$BASE/target}"
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/unpacked"
RES_ARGS=(); PKGS=()
for f in "$T"/aar/*.aar "$T"/aar/*.apklib; do
  [ -e "$f" ] || continue
  d="$T/unpacked/$(basename "$f")"
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; unzip -qo "$f" -d "$d"
    dest="$T/classes"; case "$(basename "$f")" in androidx.test*) dest="$T/test-classes";; esac
    [ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" -d "$dest" -x 'META-INF/*' || [ $? -eq 11 ]; }
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && { unzip -qo "$j" -d "$dest" -x 'META-INF/*' || [ $? -eq 11 ]; }; done
  fi
  case "$f" in *.apklib) rm -rf "$T/pulltorefresh"; mkdir -p "$T/pulltorefresh"; cp -r "$d/src" "$T/pulltorefresh/src";; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
  -A "$BASE/src/main/assets" -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$EXTRA" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_custom_package=com.obvirix.app
PROPS
