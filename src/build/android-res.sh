#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs onto the class paths, links the app's res
# and the AARs' res with Debian's aapt against framework-res.apk, pins the app's ids to the
# committed R, and writes the R classes of the AAR packages.
# Usage: android-res.sh <basedir> <target dir> <framework-res.apk>
set -euo pipefail
base=$1; target=$2; framework=$3
aar=$target/aar; aapt_dir=$target/aapt; gen=$target/generated-sources/aapt
rm -rf "$target/src-in"
mkdir -p "$aar" "$aapt_dir" "$gen" "$target/classes" "$target/test-classes"

unzip_to() { # $1 archive, $2 dir
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"
  else (cd "$2" && jar xf "$1"); fi
}

# 1. the AARs: unpack each, its classes.jar straight into the class path
unpack() { # $1 list file, $2 dir, $3 classes dir
  local n=0 line name
  [ -f "$1" ] || return 0
  while IFS= read -r line; do
    [ -n "$line" ] || continue
    n=$((n + 1)); name=$(printf '%03d-%s' "$n" "$(basename "$line" .aar)")
    if [ ! -d "$2/$name" ]; then
      unzip_to "$line" "$2/$name"
      for j in "$2/$name/classes.jar" "$2/$name"/libs/*.jar; do
        [ -f "$j" ] && unzip_to "$j" "$3"
      done
    fi
    echo "$2/$name"
  done < <(tr ':' '\n' < "$1")
  rm -rf "$3/META-INF/MANIFEST.MF" "$3"/META-INF/*.SF "$3"/META-INF/*.RSA "$3"/META-INF/*.DSA
}
unpack "$aar/main.txt" "$aar/main" "$target/classes" > "$aar/main.dirs"
unpack "$aar/test.txt" "$aar/test" "$target/test-classes" > "$aar/test.dirs"

# 2. aapt2-only spellings in the AARs' values, said the aapt v1 way
for d in $(cat "$aar/main.dirs"); do
  [ -d "$d/res" ] || continue
  find "$d/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[a-z|]+" name="(android:[A-Za-z]+)"\s*/>#<attr name="\1"/>#g'
done

# 3. every @+id of every res dir, declared up front (aapt v1 knows an id only after its file)
res_dirs=("$base/src/main/res")
for d in $(cat "$aar/main.dirs"); do [ -d "$d/res" ] && res_dirs+=("$d/res"); done
mkdir -p "$aapt_dir/ids-res/values"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_.]+' "${res_dirs[@]}" 2>/dev/null | sed 's#@+id/##' | sort -u |
    sed 's#.*#    <item type="id" name="&"/>#'
  echo '</resources>'
} > "$aapt_dir/ids-res/values/aapt1_ids.xml"

# 4. the committed ids pinned (public.xml) for each resource that exists; attrs left to aapt
pin_ids() {
  local r=$base/src/main/java/com/melretia/factory/R.java
  local out=$aapt_dir/pin-res/values/public.xml
  mkdir -p "$(dirname "$out")"
  # names that exist: files in res/<type>*/ and <type name=...> in values, plus ids
  local have=$aapt_dir/have.txt
  : > "$have"
  for t in anim animator color dimen drawable font layout menu mipmap raw string style xml array bool integer; do
    find "${res_dirs[@]}" -path "*/$t*" -type f 2>/dev/null | sed -E 's#.*/##; s#\..*##; s#^#'"$t"' #' >> "$have" || true
  done
  grep -rhoE '<(string|color|dimen|style|bool|integer|string-array|array|integer-array|drawable|item type="[a-z]+") name="[^"]+"' "${res_dirs[@]}" 2>/dev/null |
    sed -E 's#<item type="([a-z]+)" name="#\1 #; s#<string-array name="#array #; s#<integer-array name="#array #; s#<([a-z]+) name="#\1 #; s#"$##; s#\.#_#g' >> "$have"
  sed -n 's#.*name="\([^"]*\)".*#id \1#p' "$aapt_dir/ids-res/values/aapt1_ids.xml" >> "$have"
  sed -i -E 's#\.#_#g' "$have"
  awk -v have="$have" '
    BEGIN { while ((getline l < have) > 0) ok[l] = 1 }
    /public static final class [a-z]+/ { t = $5; next }
    /public static int [A-Za-z0-9_]+ = 0x/ {
      n = $4; v = $6; sub(/;$/, "", v)
      if (t != "attr" && t != "styleable" && ((t " " n) in ok)) print t, n, v
    }' "$r" > "$aapt_dir/pins.txt"
  # com.torneren.location's committed R names strings at ids the app R leaves free (decimal there)
  awk -v have="$have" '
    BEGIN { while ((getline l < have) > 0) ok[l] = 1 }
    /public static final class [a-z]+/ { t = $5; next }
    /public static int [A-Za-z0-9_]+ = [0-9]+;/ {
      n = $4; v = $6; sub(/;$/, "", v)
      if ((t " " n) in ok) printf "%s %s 0x%08x\n", t, n, v
    }' "$base/src/main/java/com/torneren/location/R.java" >> "$aapt_dir/pins.txt"
  {
    echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
    awk '{ print "    <public type=\"" $1 "\" name=\"" $2 "\" id=\"" $3 "\"/>" }' "$aapt_dir/pins.txt"
    echo '</resources>'
  } > "$out"
}
pin_ids

# names written with '.' in res (styles) are '_' in R: restore the dotted names for public.xml
for s in $(grep -rhoE '<style name="[^"]+"' "$base/src/main/res" 2>/dev/null | sed -E 's#<style name="##; s#"##'); do
  u=${s//./_}
  [ "$u" = "$s" ] || sed -i "s#type=\"style\" name=\"$u\"#type=\"style\" name=\"$s\"#" "$aapt_dir/pin-res/values/public.xml"
done

# 5. aapt link
mkdir -p "$aapt_dir/assets" "$aapt_dir/r-java"
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$aapt_dir/assets/"
for d in $(cat "$aar/main.dirs"); do [ -d "$d/assets" ] && cp -r "$d/assets/." "$aapt_dir/assets/"; done
cp "$base/src/main/AndroidManifest.xml" "$aapt_dir/AndroidManifest.xml"
cmd=(aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework"
     -S "$aapt_dir/pin-res" -S "$base/src/main/res")
for d in $(cat "$aar/main.dirs"); do [ -d "$d/res" ] && cmd+=(-S "$d/res"); done
cmd+=(-S "$aapt_dir/ids-res" -A "$aapt_dir/assets" -J "$aapt_dir/r-java"
      --output-text-symbols "$aapt_dir" -F "$aapt_dir/resources.ap_")
printf '%q ' "${cmd[@]}" > "$aapt_dir/aapt-command.txt"
"${cmd[@]}"

# 6. the R classes of the AAR packages, from their R.txt and the link's ids
for d in $(cat "$aar/main.dirs"); do
  [ -s "$d/R.txt" ] || continue
  pkg=$(sed -n 's#.*package="\([^"]*\)".*#\1#p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] || continue
  out=$gen/${pkg//.//}/R.java
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$pkg" '
    FNR == NR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; next }
    { k = $2 " " $3; if (!(k in val)) next
      if (!($2 in rows)) types[++n] = $2
      rows[$2] = rows[$2] "    public static final " $1 " " $3 " = " val[k] ";\n" }
    END {
      print "package " pkg ";"; print "public final class R {"
      for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", types[i], rows[types[i]]
      print "}"
    }' "$aapt_dir/R.txt" "$d/R.txt" > "$out"
done
