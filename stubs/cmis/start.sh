#!/usr/bin/env bash
# Alfresco STAND-IN: lays out and starts Apache Chemistry's InMemory CMIS server (AtomPub at
# http://localhost:CMIS_PORT/cmis/atom11, user admin / admin) on jetty-runner. The web-services
# bindings are dropped (JAX-WS is gone from Java 17), cmis:document is made versionable and versions
# get Alfresco-style ids (see the two classes beside this script).
set -euo pipefail
cd "$(dirname "$0")"
port=${CMIS_PORT:-8099}
work=../target/cmis
rm -rf "$work" && mkdir -p "$work/webapp"
mvn -B -ntp -q dependency:copy -Dartifact=org.apache.chemistry.opencmis:chemistry-opencmis-server-inmemory:1.1.0:war \
    -DoutputDirectory="$work" -Dmdep.stripVersion=true >&2
mvn -B -ntp -q dependency:copy -Dartifact=org.eclipse.jetty:jetty-runner:9.4.57.v20241219 \
    -DoutputDirectory="$work" -Dmdep.stripVersion=true >&2
(cd "$work/webapp" && jar xf ../chemistry-opencmis-server-inmemory.war)
javac -nowarn -cp "$work/webapp/WEB-INF/lib/*" -d "$work/webapp/WEB-INF/classes" VersionableDocumentTypes.java AlfrescoIdStoreManager.java
python3 - "$work/webapp/WEB-INF" <<'PY'
import re, sys
web = sys.argv[1] + '/web.xml'
s = re.sub(r'<!--.*?-->', '', open(web).read(), flags=re.S)
s = re.sub(r'\s*<servlet(-mapping)?>\s*<servlet-name>cmisws1[01]</servlet-name>.*?</servlet(-mapping)?>', '', s, flags=re.S)
open(web, 'w').write(s)
props = sys.argv[1] + '/classes/repository.properties'
p = open(props).read()
p = p.replace('InMemoryServer.TypesCreatorClass=org.apache.chemistry.opencmis.inmemory.types.DefaultTypeSystemCreator',
              'InMemoryServer.TypesCreatorClass=stubs.cmis.VersionableDocumentTypes')
p = p.replace('InMemoryServer.Class=org.apache.chemistry.opencmis.inmemory.storedobj.impl.StoreManagerImpl',
              'InMemoryServer.Class=stubs.cmis.AlfrescoIdStoreManager')
p = p.replace('RepositoryFiller.Enable=true', 'RepositoryFiller.Enable=false')
p = p.replace('InMemoryServer.User=dummyuser', 'InMemoryServer.User=admin').replace('InMemoryServer.Password=dummysecret', 'InMemoryServer.Password=admin')
open(props, 'w').write(p)
PY
exec java -jar "$work/jetty-runner.jar" --host 127.0.0.1 --port "$port" --path /cmis "$work/webapp"
