#!/usr/bin/env bash
# Puts each AAR's classes on the class path (target/classes), and links the app's resources with
# the libraries' into R classes and a resource package that Robolectric reads.
set -euo pipefail
t=$PWD/target; mkdir -p $t/classes $t/generated-sources/r $t/aar-x
res=(); pkgs=()
for aar in $t/aar/*.aar; do
  d=$t/aar-x/$(basename "$aar" .aar); rm -rf "$d"; mkdir -p "$d"; (cd "$d" && unzip -qo "$aar")
  [ -f "$d/classes.jar" ] && (cd $t/classes && unzip -qo "$d/classes.jar" )
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd $t/classes && unzip -qo "$j" ); done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt refuses a format given again to a framework attribute inside a styleable
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' -e 's|<id name="([^"]*)" */>|<item type="id" name="\1"/>|g' {} +
    # aapt wants an id declared before a layout refers to it
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i -e 's|"@id/|"@+id/|g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# framework attributes newer than API 29 (android:lStar from androidx.core >= 1.7): out of the styleables here, back into R.java below
python3 build/newattrs.py strip $t/aar-x
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "$extra" -F $t/resources.ap_
python3 build/newattrs.py fix $t/generated-sources/r
