#!/bin/bash
# Unzips the AAR libraries that Maven copied to target/aars, merges their classes into target/classes,
# makes the libraries' res readable for Debian's aapt 1, and runs aapt: R.java and target/resources.ap_.
set -e
B=$(cd "$(dirname "$0")/.." && pwd); T=$B/target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/generated-sources/r"
args=(); pkgs=()
for aar in "$T"/aars/*.aar; do d=${aar%.aar}
  rm -rf "$d"; unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$d" 2>/dev/null || true
  rm -rf "$d"/res/navigation*   # aapt 1 has no navigation type, nor the layouts that host a graph
  grep -rl "@navigation/" "$d"/res 2>/dev/null | xargs -r rm -f
  if [ -d "$d/res" ]; then
    # aapt 1 can't read three aapt2-era forms, nor attributes newer than its framework (API 29)
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#android:lStar#lStar#g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' -e 's#android:lStar#lStar#g' {} +
    args+=(-S "$d/res")
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -x 'META-INF/MANIFEST.MF' -d "$T/classes"; done
  [ -s "$d/R.txt" ] && pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay --no-crunch -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${args[@]}" \
  -A "$B/src/main/assets" -I "$FW" -J "$T/generated-sources/r" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx com.NorneRel | paste -sd:)" \
  --output-text-symbols "$T" -F "$T/resources.ap_"
# core's compiled code reads the lStar index under its framework name
find "$T/generated-sources/r" -name R.java -exec sed -i -E \
  's#public static (final )?int ColorStateListItem_lStar\s*=\s*([0-9]+);#&\n    public static \1int ColorStateListItem_android_lStar=\2;#' {} +
