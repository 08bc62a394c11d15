#!/usr/bin/env bash
# Build step: links the app's resources with each library AAR's res/ against Debian's framework-res.apk,
# writing R.java (app and library packages) and the resource package that Robolectric loads.
# Arguments: unpacked AAR dir, framework-res.apk, R source dir, output .ap_ file.
set -euo pipefail
aars=$1 framework=$2 rdir=$3 apk=$4
cd "$(dirname "$0")/.."
mkdir -p "$rdir"
args=() pkgs=()
for d in "$aars"/*/; do
  [ -d "$d/res" ] || continue
  args+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -J "$rdir" -F "$apk" -S src/main/res "${args[@]}" --extra-packages "$extra"
