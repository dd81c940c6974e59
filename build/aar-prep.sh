#!/usr/bin/env bash
# Prepares Android library (AAR) dependencies for a Maven build without the Android SDK:
#  1. extracts every AAR listed in <out>/aar/aars.txt (written by dependency:build-classpath),
#  2. unzips each AAR's classes.jar (and libs/*.jar) into <out>/classes, so javac/kotlinc/surefire see them,
#  3. runs aapt (v1) over all AAR res/ folders + the app's res/ to produce R.java files
#     (app package + every library package) and the binary resource apk that Robolectric loads.
# usage: aar-prep.sh <project basedir> <build directory> <app package>
set -euo pipefail
BASE=$1 OUT=$2 PKG=$3
AAPT=${AAPT:-/usr/bin/aapt}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
LIST=$OUT/aar/aars.txt
EXP=$OUT/aar/x
GEN=$OUT/generated-sources/r
rm -rf "$EXP" "$GEN"; mkdir -p "$EXP" "$GEN" "$OUT/classes"

# aapt v1 does not accept some things that newer library resources use: rewrite them.
fix_res() {
  find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name=#<item type="id" name=#g; s#</id>#</item>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
  # aapt2-only <macro>: inline each @macro/name reference, drop the macro definitions
  perl -0777 -e 'my %m; for my $f (@ARGV) { open my $h, "<", $f or next; local $/; my $t = <$h>;
      while ($t =~ /<macro\s+name="([^"]+)"\s*>(.*?)<\/macro>/gs) { $m{$1} = $2 } }
    exit 0 unless %m;
    for my $f (@ARGV) { open my $h, "<", $f or next; local $/; my $t = <$h>; close $h; my $o = $t;
      $t =~ s/<macro\s+name="[^"]+"\s*>.*?<\/macro>\s*//gs;
      for (1..5) { $t =~ s/\@macro\/([A-Za-z0-9_.]+)/exists $m{$1} ? $m{$1} : "\@macro\/$1"/ge }
      if ($t ne $o) { open $h, ">", $f; print $h $t; close $h } }' $(find "$1" -name '*.xml')
  # API 31+ framework attribute android:lStar (androidx.core >= 1.7): keep the R field name, make it a local attr
  find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#g'
  # resources for API 31+ only reference framework resources that API-29 framework-res lacks
  find "$1" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' -exec rm -rf {} +
  # aapt v1 wants an id declared (@+id) before a plain @id reference to it
  find "$1" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
}

# aapt v1: when several -S folders define the same resource, the FIRST one wins.
# So: the app's res/ first, then the libraries in Maven's order (a library before its own dependencies).
mapfile -t aars < <({ tr ":" "\n" < "$LIST"; echo; } | sed "/^$/d")
res=() pkgs=() i=0
for aar in "${aars[@]}"; do
  i=$((i+1)); d=$EXP/$(printf %03d "$i")-$(basename "$aar" .aar)
  mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$OUT/classes"; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then fix_res "$d/res"; res+=(-S "$d/res"); fi
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  # an R class is only needed where the library's code uses one (R.txt present and not empty)
  if [ -n "$p" ] && [ "$p" != "$PKG" ] && { [ ! -e "$d/R.txt" ] || [ -s "$d/R.txt" ]; }; then pkgs+=("$p"); fi
done
rm -f "$OUT"/classes/META-INF/*.SF "$OUT"/classes/META-INF/*.RSA "$OUT"/classes/META-INF/*.DSA
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")

"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  -S "$BASE/src/main/res" "${res[@]}" "${assets[@]}" \
  --extra-packages "$extra" \
  -J "$GEN" \
  -F "$OUT/resources.ap_"
echo "aar-prep: ${#aars[@]} AARs, $(( ${#res[@]} / 2 )) res folders, R for $PKG + $(printf '%s\n' "${pkgs[@]}" | sort -u | wc -l) library packages"
