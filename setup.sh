#!/bin/bash
# Debian tools the build and the server stand-in need: aapt (v1) and the framework-res.apk it links
# against, unzip for the AARs, and tesseract with its English data for the OCR stand-in.
set -euo pipefail
if [ ! -x /usr/bin/aapt ] || [ ! -f /usr/share/android-framework-res/framework-res.apk ] || ! command -v unzip >/dev/null \
   || ! command -v tesseract >/dev/null || [ -z "$(ls /usr/share/tesseract-ocr/*/tessdata/eng.traineddata 2>/dev/null)" ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip tesseract-ocr tesseract-ocr-eng >/dev/null
fi
