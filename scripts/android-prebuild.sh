#!/bin/sh
# Unpacks each AAR that Maven copied to target/aars and extracts its classes.jar into target/classes (Maven puts no AAR on a class path), then
# links the app's resources with every unpacked AAR's resources in one aapt run (Debian's aapt, against
# Debian's framework-res.apk): R.java for the app and each library package, and the resource table that
# Robolectric loads (resources.ap_). Run by Maven at generate-sources with the build folder as argument.
set -e
cd "$(dirname "$0")/.."
OUT=$(cd "${1:-target}" && pwd)
GEN=$OUT/generated-sources/aapt
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p "$GEN"
# the kotlinx.android.synthetic compiler plugin, rewritten for the compiler that kotlin-maven-plugin runs
PLUGINS=$OUT/kotlin-plugins
if [ ! -f $PLUGINS/kotlin-android-extensions-unshaded.jar ]; then
  java -cp $PLUGINS/asm.jar:$PLUGINS/asm-commons.jar scripts/UnshadePlugin.java \
    $PLUGINS/kotlin-android-extensions.jar $PLUGINS/kotlin-android-extensions-unshaded.jar
fi
# the Kotlin compile's source root: src/main/java without channel/, which stays out of the compile (pom.xml)
rm -rf $OUT/kotlin-src && mkdir -p $OUT/kotlin-src
for dir in src/main/java/*; do
  [ "$dir" = src/main/java/channel ] || ln -s "$PWD/$dir" $OUT/kotlin-src/
done
RES="-S src/main/res"
# R classes that the code reads under other packages' names get the same ids
PKGS="com.selvelix.workout.fit.home.lib"
mkdir -p $OUT/classes
for file in $OUT/aars/*.aar; do
  aar=${file%.aar}
  sum=$(md5sum < "$file")
  if [ "$(cat "$aar/.extracted" 2>/dev/null)" != "$sum" ]; then
    rm -rf "$aar" && mkdir -p "$aar" && (cd "$aar" && jar xf "$file")
    # a test-only AAR stays out of target/classes: the tests take its classes.jar from its folder
    case "$aar" in */test-*) ;; *) (cd $OUT/classes && jar xf "$aar/classes.jar") ;; esac
    echo "$sum" > "$aar/.extracted"
  fi
  case "$aar" in */test-*) continue ;; esac
  if [ -d "$aar/res" ]; then RES="$RES -S $aar/res"; fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  PKGS="$PKGS:$pkg"
done
ASSETS=""
if [ -d src/main/assets ]; then ASSETS="-A src/main/assets"; fi
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml $RES $ASSETS \
  -I "$FRAMEWORK" -J "$GEN" -F $OUT/resources.ap_ --extra-packages "$PKGS"
