#!/usr/bin/env bash
# Run by Maven at generate-sources in target/: unpacks the AARs that copy-dependencies put in aars/,
# puts their jars' classes in classes/, and has Debian's aapt make R (into r/) and the resource
# package app.ap_ that Robolectric loads. androidx res are left out: they clash with support's.
set -e
shopt -s nullglob
base=$1
rm -rf aar r
mkdir -p aar r classes
for f in aars/*.aar; do unzip -qo "$f" -d "aar/$(basename "$f" .aar)"; done
for j in aar/*/classes.jar aar/*/libs/*.jar; do unzip -qo "$j" -d classes; done
res=()
pkgs=
for d in aar/*; do
  case $d in aar/androidx.*) continue ;; esac
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$base/src/main/res" "${res[@]}" \
  --extra-packages "${pkgs#:}" -J r -F app.ap_
# The project has its own Manifest class.
rm -f r/com/ralrovik/apps/Manifest.java
