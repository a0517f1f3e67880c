#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase initialize) after maven-dependency-plugin copied the AARs
# to target/aar/{main,test}/*.aar. Produces:
#   target/src-main/          links to src/main/java and stubs/lib, less the pom's sources.excluded
#   target/aar/main.classes/  classes.jar + libs/*.jar of every main AAR, plus the compiled R classes
#   target/aar/test.classes/  the same for test-only AARs
#   target/resources.ap_      binary resources (aapt, Debian's framework-res.apk = API 29)
#   target/test-classes/com/android/tools/test_config.properties  tells Robolectric where they are
# usage: android-prep.sh <target-dir> <app-package> <other:app:packages:needing:R> [excluded sources]
set -euo pipefail
T=$1; APP_PKG=$2; EXTRA=${3:-}; EXCLUDED=${4:-}
BASE=$(cd "$(dirname "$0")" && pwd)
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FW ] || { echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }

rm -rf "$T/src-main"; mkdir -p "$T/src-main"
for root in src/main/java stubs/lib; do
  [ -d "$BASE/$root" ] || continue
  (cd "$BASE/$root" && find . -type f \( -name '*.kt' -o -name '*.java' \)) | sed 's|^\./||' | while read -r f; do
    skip=
    for x in $EXCLUDED; do case "$f" in "$x"|"$x"/*) skip=1 ;; esac; done
    [ -n "$skip" ] && continue
    mkdir -p "$T/src-main/$(dirname "$f")"; ln -s "$BASE/$root/$f" "$T/src-main/$f"
  done
done

for scope in main test; do
  rm -rf "$T/aar/$scope.classes"; mkdir -p "$T/aar/$scope.classes"
  for a in "$T/aar/$scope"/*.aar; do
    [ -f "$a" ] || continue
    d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$T/aar/$scope.classes"
    done
  done
done

# R for the app, its other packages and every AAR that has resources (AAR classes read their own R)
S=(-S "$BASE/src/main/res"); PKGS=$EXTRA
for d in $(ls -d "$T"/aar/main/*/ | sort); do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  S+=(-S "$d/res")
  PKGS="$PKGS${PKGS:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
rm -rf "$T/aar/r-src"; mkdir -p "$T/aar/r-src"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${S[@]}" -I $FW \
  -J "$T/aar/r-src" ${PKGS:+--extra-packages "$PKGS"} -F "$T/resources.ap_"
# compiled here once: as sources they would slow kapt/kotlinc/javac a lot
javac -nowarn -Xlint:-options -encoding UTF-8 --release 8 -d "$T/aar/main.classes" $(find "$T/aar/r-src" -name R.java)

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
P
