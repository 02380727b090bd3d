#!/usr/bin/env bash
# Compile Android resources with Debian's aapt1 and write Robolectric's test_config.properties.
# usage: aapt-build.sh <target-dir> <framework-res.apk>
set -euo pipefail
T=${1:-target}
FW=${2:-/usr/share/android-framework-res/framework-res.apk}
APP_PKG=cn.nortarix.jzks
# extra R packages of the app itself (sources that live in other packages but use R)
EXTRA=(cn.nortarix.base me.yokeyword.indexablerecyclerview)

# --- unzip AARs (one dir per AAR), their classes.jar (+ libs/*.jar) onto the class path dirs
x() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (mkdir -p "$2" && cd "$2" && jar xf "$1"); fi; }
unpack() { # <aar-files dir> <aar dir> <classes dir>
  local src=$1 dst=$2 cls=$3 f n
  rm -rf "$dst"; mkdir -p "$dst" "$cls"
  [ -d "$src" ] || return 0
  for f in "$src"/*.aar; do
    [ -e "$f" ] || continue
    n=$(basename "$f" .aar)
    x "$(realpath "$f")" "$dst/$n"
    for j in "$dst/$n/classes.jar" "$dst/$n"/libs/*.jar; do
      [ -f "$j" ] && x "$(realpath "$j")" "$cls"
    done
  done
  rm -rf "$cls/META-INF/MANIFEST.MF"
}
unpack "$T/aar-files" "$T/aar" "$T/classes"
unpack "$T/aar-test-files" "$T/aar-test" "$T/test-classes"

GEN="$T/generated-sources/aapt"
rm -rf "$GEN" && mkdir -p "$GEN"
RES_ARGS=(-S src/main/res -S stubs/res)
for d in "$T"/aar/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    RES_ARGS+=(-S "$d/res")
  fi
  # a library needs its own R class when it declares resources (non-empty R.txt)
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && EXTRA+=("$pkg")
  fi
done
EXTRA_JOINED=$(IFS=:; echo "${EXTRA[*]}")

set -x
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  "${RES_ARGS[@]}" \
  -A src/main/assets \
  -I "$FW" \
  -J "$GEN" \
  --custom-package "$APP_PKG" \
  --extra-packages "$EXTRA_JOINED" \
  --output-text-symbols "$T" \
  -F "$T/resources.ap_"
set +x

# Robolectric "build system API" config, read from the test class path
CFG="$T/test-classes/com/android/tools"
mkdir -p "$CFG"
ABS=$(cd "$T" && pwd)
BASE=$(pwd)
cat > "$CFG/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_resources=$BASE/src/main/res
android_merged_assets=$BASE/src/main/assets
android_resource_apk=$ABS/resources.ap_
android_custom_package=$APP_PKG
PROPS
