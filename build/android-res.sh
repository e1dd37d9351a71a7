#!/usr/bin/env bash
# generate-sources (run by maven-antrun-plugin). Args: <basedir> <build dir> <app package> <framework-res.apk>
# Unzips the AARs that maven-dependency-plugin copied to target/aars/{main,test}: classes -> target/classes
# (test AARs -> target/test-classes); links src/main/res + every AAR's res/ with aapt v1 against the API 29
# framework-res.apk (assets: src/main/assets + every AAR's assets/) -> R.java for the app and each library
# package + target/resources.ap_; writes the com/android/tools/test_config.properties that Robolectric reads
# from the test class path.
set -euo pipefail
base=$1; out=$2; pkg=$3; framework=$4
for t in aapt unzip; do command -v $t >/dev/null || { echo "no $t: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }; done
[ -f "$framework" ] || { echo "no $framework: apt-get install -y android-framework-res" >&2; exit 1; }
explode() { # <dir with .aar files> <classes dir>
  local aar d j
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    if [ -d "$d/res" ]; then # aapt2-era resources that aapt v1 rejects (section 7)
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's/<attr format="[^"]*" name="(android:[^"]+)"/<attr name="\1"/g' \
        -e 's/<attr name="(android:[^"]+)" format="[^"]*"/<attr name="\1"/g' \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<id name="([^"]+)"\s*>\s*</id>#<item type="id" name="\1"/>#g' {} +
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do if [ -e "$j" ]; then unzip -q -o "$j" -d "$2"; fi; done
  done
}
mkdir -p "$out/classes" "$out/test-classes"
explode "$out/aars/main" "$out/classes"
explode "$out/aars/test" "$out/test-classes"
rm -f "$out"/test-classes/META-INF/*.kotlin_module   # androidx.test:monitor 1.8's crashes kotlinc 1.7
gen=$out/generated-sources/r; rm -rf "$gen"; mkdir -p "$gen"
res=(-S "$base/src/main/res"); libs=(); assets=()
if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi
for d in "$out"/aars/main/*/; do
  if [ -d "$d/assets" ]; then assets+=(-A "$d/assets"); fi   # a library's fonts etc., packed as a phone's build packs them
  [ -d "$d/res" ] || continue
  res+=(-S "$d/res")
  p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  if [ -n "$p" ] && [ "$p" != "$pkg" ]; then libs+=("$p"); fi
done
extra=$(IFS=:; echo "${libs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework" "${res[@]}" "${assets[@]}" -J "$gen" ${extra:+--extra-packages "$extra"} -F "$out/resources.ap_"
mkdir -p "$out/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$base/src/main/AndroidManifest.xml" "$out/resources.ap_" "$pkg" > "$out/test-classes/com/android/tools/test_config.properties"
echo "android-res: $(( ${#res[@]} / 2 )) res dirs, R for $pkg + ${#libs[@]} library packages"
