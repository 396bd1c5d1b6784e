#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar (main) and
# target/aar-test (test scope), puts their classes on the Maven class path
# (target/classes, target/test-classes) and runs Debian's aapt to make R.java
# for the app and every library package plus target/resources.ap_.
# Usage: android-gen.sh <basedir> <build-dir>
set -euo pipefail
BASE=${1:?basedir}; OUT=${2:?build dir}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

unz() { # unz <archive> <dest-dir>; unzip is faster, jar (JDK) always exists
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}
explode() { # $1 = dir holding *.aar, $2 = classes dir
  local dir=$1 classes=$2 aar name
  mkdir -p "$classes"
  for aar in "$dir"/*.aar; do
    [ -e "$aar" ] || continue
    name=${aar%.aar}
    rm -rf "$name"; mkdir -p "$name"
    unz "$aar" "$name"
    for j in "$name"/classes.jar "$name"/libs/*.jar; do
      [ -f "$j" ] || continue
      unz "$j" "$classes"
    done
  done
  rm -rf "$classes/META-INF/MANIFEST.MF"
}
explode "$OUT/aar" "$OUT/classes"
explode "$OUT/aar-test" "$OUT/test-classes"

# package names of the libraries that have resources -> --extra-packages
RES_ARGS=(-S "$BASE/src/main/res")
# the app's own parts that have an R of their own (com.taltalio.medicare ships its R.java,
# its ids pinned in res/values/public.xml)
PKGS=(com.dorsaza.openaccount com.fenbetor.taltalio com.pelnetro.citizencloud.xiamenregister)
for d in "$OUT"/aar/*/; do
  d=${d%/}
  [ -d "$d/res" ] || continue
  RES_ARGS+=(-S "$d/res")
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")

GEN=$OUT/generated-sources/r
rm -rf "$GEN"; mkdir -p "$GEN"
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" -J "$GEN" --extra-packages "$EXTRA" \
  -F "$OUT/resources.ap_"
echo "android-gen: R for $(find "$GEN" -name R.java | wc -l) packages, $(du -h "$OUT/resources.ap_" | cut -f1) resources.ap_"
