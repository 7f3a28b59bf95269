#!/usr/bin/env bash
# Unpacks each AAR named in target/aars.txt (classes into target/classes), then links the app's and
# the libraries' resources with aapt into target/resources.ap_ and R classes under
# target/generated-sources/r. Usage: scripts/android-resources.sh <framework-res.apk>
set -euo pipefail
framework=$1
out=target
rm -rf "$out/aar" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/classes" "$out/generated-sources/r"

res_args=() packages=(com.lorvaria.home)
IFS=: read -ra aars < "$out/aars.txt" || true
for aar in "${aars[@]}"; do
  [ -f "$aar" ] || continue
  dir="$out/aar/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out/classes"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$out/classes"; done
  if [ -d "$dir/res" ]; then
    # aapt1 reads neither <id name=".."/> nor a format on an android: attr (aapt2 forms).
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res_args[@]}" -A src/main/assets \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"

# Hand-written R classes keep their ids: drop what the generated R would declare twice.
for f in $(find src/main/java -name 'R.java' -o -name 'R$*.java'); do
  gen="$out/generated-sources/r/${f#src/main/java/}"
  gen="${gen%/*}/R.java"
  [ -f "$gen" ] || continue
  case "$f" in
    */R.java) rm "$gen" ;;
    *) name=${f##*R\$}; name=${name%.java}
       sed -i "/^    public static final class $name {/,/^    }/d" "$gen" ;;
  esac
done
