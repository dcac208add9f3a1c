#!/bin/sh
# Makes src/main/assets/bold.ttf, the exercise GIF archive that VApp unpacks at start: one placeholder GIF per action
# filename of BaseConfig.json (1.gif .. 28.gif, scripts/gif.py: a solid circle that pulses, one colour each), each
# encrypted with AES/CBC/PKCS5 under FileDecryptor's key and IV, zipped, and the zip encrypted the same way.
# Also makes the splash background src/main/res/drawable/bg_gif.gif. Needs python3, openssl and zip.
set -e
cd "$(dirname "$0")/.."
ACTIONS=28
KEY=$(printf 'YOUR_AES_KEY_16B' | od -An -tx1 | tr -d ' \n')
IV=$(printf 'RandomInitVector' | od -An -tx1 | tr -d ' \n')
TMP=$(mktemp -d)
trap 'rm -rf "$TMP"' EXIT
mkdir "$TMP/plain" "$TMP/enc"
i=1
while [ $i -le $ACTIONS ]; do
  colour=$(python3 -c "import colorsys; print('%02X%02X%02X' % tuple(round(c * 255) for c in colorsys.hls_to_rgb($i / $ACTIONS, .5, .7)))")
  python3 scripts/gif.py "$TMP/plain/$i.gif" 120 120 "$colour"
  openssl enc -aes-128-cbc -K "$KEY" -iv "$IV" -in "$TMP/plain/$i.gif" -out "$TMP/enc/$i.gif"
  i=$((i + 1))
done
(cd "$TMP/enc" && zip -q -X -D ../gifs.zip *.gif)
openssl enc -aes-128-cbc -K "$KEY" -iv "$IV" -in "$TMP/gifs.zip" -out src/main/assets/bold.ttf
python3 scripts/gif.py src/main/res/drawable/bg_gif.gif 180 320 3D2C8D 241A54
