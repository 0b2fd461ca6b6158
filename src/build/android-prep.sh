#!/usr/bin/env bash
# Turns the AARs that Maven copied into <work>/aar-main and <work>/aar-test into
#   - R.java for the app package and every library package (<work>/gen),
#   - the compiled resources APK Robolectric loads (<work>/resources.apk),
#   - library classes on the class path: main AARs into <classes>, test AARs into <test-classes>.
# usage: android-prep.sh <work> <manifest> <app-res> <classes> <test-classes> [<app-assets>]
# needs: aapt, android-framework-res, unzip (Debian packages)
set -euo pipefail
W=$1 MANIFEST=$2 APP_RES=$3 CLASSES=$4 TEST_CLASSES=$5 ASSETS=${6:-}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
for tool in aapt unzip; do
  command -v "$tool" >/dev/null || { echo "android-prep: '$tool' missing: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK" ] || { echo "android-prep: $FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$W/libs" "$W/gen"
mkdir -p "$W/libs" "$W/gen" "$CLASSES" "$TEST_CLASSES"

# 1. explode every AAR into its own folder; put its classes on the class path
for kind in main test; do
  if [ "$kind" = test ]; then dest=$TEST_CLASSES; else dest=$CLASSES; fi
  for aar in "$W/aar-$kind"/*.aar; do
    [ -e "$aar" ] || continue
    d="$W/libs/$kind/$(basename "$aar" .aar)"
    mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$dest"; fi
    done
  done
  rm -f "$dest/META-INF/MANIFEST.MF"
done

# 2. aapt2-only syntax in newer AARs -> aapt1 syntax (same meaning)
find "$W/libs/main" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
find "$W/libs/main" -path '*/res/*' -not -path '*/res/values*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +

# 3. library res folders (app first: the first -S wins) and the packages whose R class library code uses
res_args=(-S "$APP_RES")
packages=()
for d in "$W"/libs/main/*; do
  has_res=false
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then has_res=true; res_args+=(-S "$d/res"); fi
  # a library needs its R class if it has resources or an R.txt with symbols (older AARs reference
  # their dependencies' resources through their own R class)
  if $has_res || [ -s "$d/R.txt" ]; then
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
asset_args=()
if [ -n "$ASSETS" ] && [ -d "$ASSETS" ]; then asset_args=(-A "$ASSETS"); fi

# 4. R.java for all packages + binary resources APK for Robolectric
cmd=(aapt package -f -m --auto-add-overlay --no-version-vectors
     -M "$MANIFEST" "${res_args[@]}" "${asset_args[@]}"
     -I "$FRAMEWORK"
     --extra-packages "$extra"
     -J "$W/gen" -F "$W/resources.apk")
printf '%q ' "${cmd[@]}" > "$W/aapt-command.txt"
"${cmd[@]}" || { echo "android-prep: aapt failed: $(cat "$W/aapt-command.txt")" >&2; exit 1; }

# 5. the stand-in server's self-signed key for HTTPS (StubServer; the pom names it the tests' trust store),
#    its certificate naming every host of stubs/hosts
TLS="$W/stub-tls.p12"
if [ ! -f "$TLS" ]; then
  san=$(awk '!/^#/ { for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i }' "$(dirname "$0")/../../stubs/hosts")
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub-server -ext "SAN=$san" \
    -keystore "$TLS" -storetype PKCS12 -storepass changeit -noprompt
fi
