#!/usr/bin/env bash
# Builds the library, runs its tests, then runs the example apps' tests against the library.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -ntp install
mvn -B -ntp -f example/pom.xml verify
