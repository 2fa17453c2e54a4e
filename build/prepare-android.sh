#!/usr/bin/env bash
# generate-sources step: AARs -> classes + aapt resources + R.java + Robolectric test_config.
# Usage: prepare-android.sh BASEDIR MANIFEST_PACKAGE [EXTRA_R_PACKAGE] [MORE_EXTRA_PACKAGES]
set -euo pipefail
BASE=$(cd "$1" && pwd); PKG=$2; CUSTOM=${3:-}; MORE=${4:-}; T=$BASE/target
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v "$AAPT" >/dev/null && [ -f "$FRAMEWORK_RES" ] ||
  { echo "need: apt-get install aapt android-framework-res" >&2; exit 1; }
shopt -s nullglob
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/aapt"
R_DIR=$T/generated-sources/r; rm -rf "$R_DIR" "$T/aapt/ids-res"; mkdir -p "$R_DIR" "$T/aapt/ids-res/values"

# 1. unzip AARs; classes.jar (+ libs/*.jar) -> target/classes (test-only AARs -> target/test-classes)
unpack() { # aar-files-dir unpack-dir classes-dir
  rm -rf "$2"; mkdir -p "$2"; local f d j
  for f in "$1"/*.aar; do
    d=$2/$(basename "$f" .aar); unzip -qo "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$3" -x 'module-info.class'
    for j in "$d"/libs/*.jar; do unzip -qo "$j" -d "$3"; done
  done; return 0
}
unpack "$T/aar-files" "$T/aar" "$T/classes"
unpack "$T/aar-test-files" "$T/aar-test" "$T/test-classes"

# 2. rewrite what aapt v1 rejects in AAR values (newer AGP / aapt2 syntax)
find "$T/aar" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
  -e '/<attr[^>]*name="android:/ s# format="[^"]*"##'
# aapt v1 rejects a forward @id/x before its @+id/x: pre-declare all ids
{ echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$BASE/src/main/res" "$T"/aar/*/res | sed 's#@+id/##' | sort -u |
    sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > "$T/aapt/ids-res/values/ids.xml"
RES=(-S "$BASE/src/main/res")   # first -S wins: app res overrides libraries
for d in "$T"/aar/*/res; do [ -n "$(ls -A "$d")" ] && RES+=(-S "$d"); done
RES+=(-S "$T/aapt/ids-res")
ASSETS=$BASE/src/main/assets; [ -d "$ASSETS" ] || { ASSETS=$T/aapt/assets; mkdir -p "$ASSETS"; }

# 3. aapt: resources.ap_ + full R for the manifest package and the extra packages + R.txt
EXTRA=(); [ -n "$CUSTOM" ] && EXTRA=(--custom-package "$CUSTOM" --extra-packages "$PKG${MORE:+:$MORE}")
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors -M "$BASE/src/main/AndroidManifest.xml" \
  "${RES[@]}" -A "$ASSETS" -I "$FRAMEWORK_RES" -J "$R_DIR" -F "$T/aapt/resources.ap_" \
  --output-text-symbols "$T/aapt" "${EXTRA[@]}"

# 4. per library package an R.java with only the symbols of its own R.txt, values from the merged R.txt
for d in "$T"/aar/*/; do
  [ -s "$d/R.txt" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  [ -n "$p" ] && [ "$p" != "$PKG" ] && [ "$p" != "$CUSTOM" ] || continue
  mkdir -p "$R_DIR/${p//.//}"; cat "$d/R.txt" >> "$R_DIR/${p//.//}/R.txt.lib"
done
for lib in $(find "$R_DIR" -name R.txt.lib); do
  out=$(dirname "$lib"); p=${out#"$R_DIR"/}; p=${p//\//.}
  awk -v pkg="$p" '
    NR == FNR { want[$2 " " $3] = 1; next }
    ($2 " " $3) in want { t = $2; if (!(t in seen)) { seen[t] = 1; types[++n] = t }
      if ($1 == "int[]") { v = $0; sub(/^[^{]*/, "", v); body[t] = body[t] "    public static final int[] " $3 " = " v ";\n" }
      else body[t] = body[t] "    public static final int " $3 " = " $4 ";\n" }
    END { print "package " pkg ";\npublic final class R {"
      for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", types[i], body[types[i]]
      print "}" }' "$lib" "$T/aapt/R.txt" > "$out/R.java"
  rm -f "$lib"
done

# 5. Robolectric binary-resources config (read from the test class path)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<CFG
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$ASSETS
android_resource_apk=$T/aapt/resources.ap_
android_custom_package=$PKG
CFG
