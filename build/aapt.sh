#!/bin/bash
# Compiles src/main/res with Debian's aapt (v1) against the API-29 framework-res.apk and the
# res/ of every AAR that Maven resolved ($T/aars.txt, written by maven-dependency-plugin), puts
# the AARs' classes into target/classes, writes $T/app.ap_ (read by Robolectric) and the R
# classes of the library packages. Run from the project dir: bash build/aapt.sh target
set -euo pipefail
T=$1 GEN=$1/generated-sources/aapt
rm -rf "$T/aar" "$T/aapt" "$GEN"
mkdir -p "$T/aapt/res/values" "$T/classes"
S=()
IFS=: read -r -a AARS < "$T/aars.txt" || true   # (the file has no final newline)
for a in "${AARS[@]}"; do
  d=$T/aar/$(basename "$a" .aar)
  mkdir -p "$d" && unzip -qo "$a" -d "$d"
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d "$T/classes"
  [ -d "$d/res" ] || continue
  # API-30+ configs name android: attrs that the API-29 framework lacks
  rm -rf "$d"/res/*-v3[0-9]*
  # aapt2-only syntax, rewritten for aapt v1
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
    -e 's|<id name="\([^"]*\)" */>|<item type="id" name="\1"/>|g' \
    -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' {} +
  find "$d/res" ! -path '*/values*' -name '*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
  S+=(-S "$d/res")
done
A=(); [ ! -d src/main/assets ] || A=(-A src/main/assets)
# the first -S wins over later ones; $T/aapt/R.java (the app's R as aapt sees it) is not used
run_aapt() {
  aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${A[@]}" \
    -S src/main/res -S "$T/aapt/res" "${S[@]}" -J "$T/aapt" --output-text-symbols "$T/aapt" "$@"
}
# a first pass lists the names res/ defines: R.java's other names are not pinned
echo '<resources/>' > "$T/aapt/res/values/public.xml"
run_aapt -m
# values/public.xml pins the ids of the hand-kept R.java (style names get their dots back)
grep -rhoE '<style name="[^"]*\.[^"]*"' src/main/res | sed 's/.*name="//;s/"$//' > "$T/aapt/dotted.txt" || true
awk -f build/public-xml.awk "$T/aapt/dotted.txt" "$T/aapt/R.txt" src/main/java/com/telvaza/randomnumber/R.java \
  > "$T/aapt/res/values/public.xml"
run_aapt -F "$T/app.ap_"
# each library package's R: the symbols its AAR's R.txt names, with the ids just assigned
for d in "$T"/aar/*/; do
  [ -s "$d/R.txt" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  mkdir -p "$GEN/${p//.//}"
  awk -v pkg="$p" -f build/lib-r.awk "$T/aapt/R.txt" "$d/R.txt" > "$GEN/${p//.//}/R.java"
done
