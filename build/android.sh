#!/usr/bin/env bash
# Called by maven-antrun-plugin in generate-sources. Usage: android.sh <project basedir> <target dir>
# 0) the sources to compile: src/main/java and the library stand-ins in stubs/ (not stubs/server, which the
#    tests compile), linked into target/main-src
# 1) unpack AARs (copied by maven-dependency-plugin) and put their classes.jar on the classpath
# 2) aapt: src/main/res + all AAR res/ -> resource APK for Robolectric, R.java for app + AAR packages
# 3) write com/android/tools/test_config.properties for Robolectric
set -euo pipefail
base=$1; out=$2
fw=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest=$base/src/main/AndroidManifest.xml
pkg_of() { grep -o 'package="[^"]*"' "$1" | head -1 | cut -d'"' -f2; }

src=$out/main-src; rm -rf "$src"; mkdir -p "$src"
link_tree() { # <root> <find args...>: symlink each .kt file under root into $src, keeping its relative path
  local root=$1; shift
  (cd "$root" && find . "$@" -name '*.kt' -print) | while read -r f; do
    f=${f#./}
    mkdir -p "$src/$(dirname "$f")"; ln -s "$root/$f" "$src/$f"
  done
}
link_tree "$base/src/main/java"
[ -d "$base/stubs" ] && link_tree "$base/stubs" -path ./server -prune -o

unpack() { # <dir of .aar files> <classes output dir>
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    d=$out/aar/$(basename "$f" .aar)
    rm -rf "$d"; mkdir -p "$d" "$2"
    (cd "$d" && jar xf "$f")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$j" ]; then (cd "$2" && jar xf "$j" && rm -f META-INF/MANIFEST.MF); fi
    done
  done
}
rm -rf "$out/aar"
unpack "$out/aars/main" "$out/classes"
# android:lStar (API 31) is used by androidx.core's ColorStateListItem styleable: add it as a framework extension
fwext=$out/framework-ext.apk
aapt package -f -x -M "$base/build/framework-ext/AndroidManifest.xml" -S "$base/build/framework-ext/res" -F "$fwext"
export FW_ATTRS=$out/framework-attrs.txt   # public android:attr names aapt will know, for fix-aar-res.pl
for apk in "$fw" "$fwext"; do aapt dump resources "$apk"; done |
  sed -n 's#.*spec resource 0x[0-9a-f]* android:attr/\([A-Za-z0-9_]*\): flags=0x40000000#\1#p' > "$FW_ATTRS"
res=(-S "$base/src/main/res")    # first -S wins; AAR res dirs are overlays (--auto-add-overlay)
pkgs=()
for d in "$out"/aar/*/; do
  pkgs+=("$(pkg_of "$d/AndroidManifest.xml")")
  [ -d "$d/res" ] || continue
  rm -rf "$d"/res/*-v3[0-9]*      # API 30+ qualifiers: framework-res.apk here is API 29
  find "$d/res" -name '*.xml' -exec perl "$base/build/fix-aar-res.pl" {} +
  res+=(-S "$d/res")
done
unpack "$out/aars/test" "$out/classes"     # test-only AARs (androidx.test:monitor): classes only

gen=$out/generated-sources; rm -rf "$gen/r" "$gen/r-libs"; mkdir -p "$gen/r" "$gen/r-libs"
aapt package -f -m --auto-add-overlay \
  -M "$manifest" "${res[@]}" -A "$base/src/main/assets" -I "$fw" -I "$fwext" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}" | tr -s ':')" \
  -J "$gen/r-libs" -F "$out/resources.ap_" 2> >(grep -v -e 'beyond type entryCount' -e 'entry count inconsistent' >&2)
# the app's R goes to r/ (seen by kotlinc and javac); the library R.java (same ids) stay in r-libs/ (javac only)
app=$(pkg_of "$manifest" | tr . /); mkdir -p "$gen/r/$app"; mv "$gen/r-libs/$app/R.java" "$gen/r/$app/R.java"

mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$out/resources.ap_
android_custom_package=$(pkg_of "$manifest")
PROPS
