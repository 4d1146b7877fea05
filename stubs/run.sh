#!/usr/bin/env bash
# Starts one stand-in in the foreground: bash stubs/run.sh MongoStandIn | OidcIssuerStandIn | StompBrokerStandIn
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -ntp -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >&2
exec java -cp "target/classes:$(cat target/classpath.txt)" "stubs.$1"
