#!/usr/bin/env bash
# Android build step, run by Maven (exec-maven-plugin, phase generate-sources) after
# maven-dependency-plugin copied the AARs to target/aar/{main,test} and the framework jar to
# target/framework/. Needs: bash, unzip, python3, aapt (Debian package aapt).
#  1. explode AARs; merge classes.jar + libs/*.jar into target/classes (main) / target/test-classes (test)
#  2. make the AARs' res/ digestible for aapt v1 (tools/res-sanitize.py)
#  3. aapt: app R.java + target/resources.ap_ (binary resources for Robolectric) + R.txt
#  4. library R classes from each AAR's R.txt with the app table's ids (tools/gen-lib-r.py)
#  5. target/test-classes/com/android/tools/test_config.properties for Robolectric
set -euo pipefail
BASE="${1:?project basedir}"
APP_PKG="${2:?app package}"
FRAMEWORK="${3:-$BASE/target/framework/android-all.jar}"   # -I for aapt
MAX_API="${4:-34}"                                           # drop res folders -vNN above this
T="${5:-$BASE/target}"; TOOLS="$BASE/tools"
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt" >&2; exit 1; }

stamp_of() { ls -l "$1"/*.aar 2>/dev/null | awk '{print $5, $9}' | md5sum | cut -d' ' -f1; }
for kind in main test; do
  out="$T/classes"; [ "$kind" = test ] && out="$T/test-classes"
  s="$(stamp_of "$T/aar/$kind")"
  if [ "$(cat "$T/aar/$kind.stamp" 2>/dev/null)" != "$s" ] || [ ! -d "$out/androidx" ]; then
    bash "$TOOLS/aar-explode.sh" "$T/aar/$kind" "$out"
    echo "$s" > "$T/aar/$kind.stamp"
  fi
done

RESDIRS=(); for d in "$T"/aar/main/*/; do [ -d "$d/res" ] && RESDIRS+=("${d%/}/res"); done
rm -rf "$T/aar-res"
aapt dump resources "$FRAMEWORK" | grep -oE ' android:attr/[A-Za-z0-9_]+:' | sed 's/ android:attr\///;s/://' | sort -u > "$T/framework-attrs.txt"
python3 "$TOOLS/res-sanitize.py" --max-api "$MAX_API" --framework-attrs "$T/framework-attrs.txt" "$T/aar-res" "${RESDIRS[@]}"

GEN="$T/generated-sources/r"; rm -rf "$GEN"; mkdir -p "$GEN" "$T/assets"
SARGS=(-S "$BASE/src/main/res"); for d in "$T"/aar-res/*/res; do SARGS+=(-S "$d"); done
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" "${SARGS[@]}" -A "$T/assets" \
  -I "$FRAMEWORK" -J "$GEN" --output-text-symbols "$T" -F "$T/resources.ap_" \
  2> >(grep -v "has no default translation" >&2)
python3 "$TOOLS/gen-lib-r.py" "$T/R.txt" "$GEN" "$APP_PKG" "$T"/aar/main/*/

cfg="$T/test-classes/com/android/tools"; mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$T/assets
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "android-res: R classes in $GEN, resources in $T/resources.ap_"
