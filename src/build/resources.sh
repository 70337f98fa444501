#!/usr/bin/env bash
# Makes, under the build directory given as $1:
#  - aars/<name>/: each AAR that Maven copied to aars/ unpacked, its jars' classes put in classes/
#    (androidx.test's, which Robolectric brings, in test-classes/);
#  - generated-res/raw/goods_order.zip: the database the app unzips on first start, built from
#    src/main/sql/schema.sql (one entry, GoodsOrder.db);
#  - assets/: the app's assets (src/main/assets), with pdf.js's built files (pdfjs/, which Maven
#    unpacked from pdfjs-dist) beside the PDF viewer page, pdfviewer/index.html;
#  - generated-sources/r: R for com.cyreto.goodsorder and for each support library;
#  - goodsorder.ap_: the resource APK that Robolectric reads.
set -euo pipefail
out=$1
framework=/usr/share/android-framework-res/framework-res.apk

for file in "$out"/aars/*.aar; do
  dir=${file%.aar}
  [ -d "$dir" ] && [ "$dir" -nt "$file" ] && continue
  rm -rf "$dir" && unzip -q -o "$file" -d "$dir"
  case $(basename "$dir") in androidx.test.*) classes="$out/test-classes" ;; *) classes="$out/classes" ;; esac
  mkdir -p "$classes"
  find "$dir" -name '*.jar' -exec unzip -q -o {} -d "$classes" -x 'META-INF/*' \;
done

rm -rf "$out/generated-res" "$out/generated-sources/r" "$out/db"
mkdir -p "$out/generated-res/raw" "$out/generated-sources/r" "$out/db"
if [ -f src/main/sql/schema.sql ]; then
  sqlite3 "$out/db/GoodsOrder.db" < src/main/sql/schema.sql
  (cd "$out/db" && zip -q -X -D "$out/generated-res/raw/goods_order.zip" GoodsOrder.db)
fi

rm -rf "$out/assets" && mkdir -p "$out/assets"
if [ -d src/main/assets ]; then cp -r src/main/assets/. "$out/assets/"; fi
mkdir -p "$out/assets/pdfviewer" && cp "$out"/pdfjs/*.js "$out/assets/pdfviewer/"

args=(-A "$out/assets") packages=()
for aar in "$out"/aars/*/; do
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then args+=(-S "$aar/res"); fi
  if [ -s "$aar/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -S src/main/res -S "$out/generated-res" "${args[@]}" -I "$framework" \
  -J "$out/generated-sources/r" --extra-packages "$extra" -F "$out/goodsorder.ap_"
# The app's own com.cyreto.goodsorder.Manifest holds the permission aapt would write again.
rm -f "$out/generated-sources/r/com/cyreto/goodsorder/Manifest.java"
