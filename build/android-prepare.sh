#!/usr/bin/env bash
# Build step run by Maven at generate-sources (see pom.xml): unpacks the AARs that Maven resolved,
# makes R with Debian's aapt and writes Robolectric's config. Argument: android-all's coordinate.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$fw" ] || {
  apt-get install -y aapt android-framework-res || { apt-get update && apt-get install -y aapt android-framework-res; }
}

list() { tr ':' '\n' < "$1"; echo; }
rm -rf "$t/aar" && mkdir -p "$t/aar" "$t/classes" "$t/test-classes"
declare -A art pkg deps
n=0
unpack() { # $1 aar, $2 where its classes go
  n=$((n + 1)); local d="$t/aar/$n"
  unzip -qo "$1" -d "$d"
  [ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" -d "$2" -x 'META-INF/*' || [ $? = 11 ]; }
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && { unzip -qo "$j" -d "$2" -x 'META-INF/*' || [ $? = 11 ]; }; done
  art[$n]=$(basename "$(dirname "$(dirname "$1")")")
  pkg[$n]=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  local pom="${1%.aar}.pom"
  deps[$n]=$( [ -f "$pom" ] && grep -o '<artifactId>[^<]*</artifactId>' "$pom" | sed 's/<[^>]*>//g' | tr '\n' ' ' || true)
}
while read -r a; do [ -n "$a" ] && unpack "$a" "$t/classes"; done < <(list "$t/aars.txt")
while read -r a; do [ -n "$a" ] && unpack "$a" "$t/test-classes"; done < <(list "$t/test-aars.txt")

# aapt v1: the first -S wins, so a library comes before the libraries it depends on.
order=() left=("${!art[@]}")
while [ ${#left[@]} -gt 0 ]; do
  rest=()
  for a in "${left[@]}"; do
    needed=0
    for b in "${left[@]}"; do [ "$b" != "$a" ] && [[ " ${deps[$b]} " == *" ${art[$a]} "* ]] && needed=1; done
    [ $needed = 0 ] && order+=("$a") || rest+=("$a")
  done
  [ ${#rest[@]} = ${#left[@]} ] && { order+=("${rest[@]}"); break; }
  left=("${rest[@]}")
done
res=(-S src/main/res -S src/test/res) pkgs=com.dalnotra.easyuse # test res: images that tests load by id
for a in "${order[@]}"; do
  [ -d "$t/aar/$a/res" ] && res+=(-S "$t/aar/$a/res")
  [ -n "${pkg[$a]}" ] && pkgs="$pkgs:${pkg[$a]}"
done
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$fw" \
  -J "$t/generated-sources/r" --extra-packages "$pkgs" -F "$t/resources.ap_"

top=$(pwd)
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_resource_apk=$top/$t/resources.ap_
android_custom_package=cn.evberex.hahazaixian
PROPS
echo "${1//:/\\:}=$(cat "$t/android-all.txt")" > "$t/test-classes/robolectric-deps.properties"
