/*
 * Opens and caches a CMIS session to Alfresco over the AtomPub binding with HTTP basic
 * authentication, using settings injected from ecm.* properties. getSession looks in a static map
 * keyed by the connection name, so every instance shares one cache. On a miss it builds a session
 * from the first repository the server reports. The folder and path properties are only held here
 * and exposed through getters and setters.
 */
package com.drarenor.services.ecm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.chemistry.opencmis.client.api.Repository;
import org.apache.chemistry.opencmis.client.api.Session;
import org.apache.chemistry.opencmis.client.api.SessionFactory;
import org.apache.chemistry.opencmis.client.runtime.SessionFactoryImpl;
import org.apache.chemistry.opencmis.commons.SessionParameter;
import org.apache.chemistry.opencmis.commons.enums.BindingType;
import org.apache.chemistry.opencmis.commons.exceptions.CmisConnectionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class EcmConnector {

	
	private  Logger logger = LoggerFactory.getLogger(this.getClass());
	
	/**
	 * Static, so the cache is shared across instances. Entries are only ever added in this class,
	 * so a cached session is reused for later calls with the same connection name.
	 */
	private static Map<String, Session> connections = new ConcurrentHashMap<String, Session>();
	
	/**
	 * The "" default is overwritten when Spring injects ecm.user, so it only shows if the object
	 * is built outside Spring.
	 */
	@Value("${ecm.user}")
	private String user="";
	
	@Value("${ecm.password}")
	private String password;
	
	@Value("${ecm.atompub_url}")
	private String atompubUrl;
	
	@Value("${ecm.connectionName}")
	private String connectionName;
	
	@Value("${ecm.pathApp}")
	private String pathApp;

	@Value("${ecm.rootFolder}")
	private String rootFolder;
	
	@Value("${ecm.folderName}")
	private String folderName;
	
	@Value("${ecm.rootParentFolder}")
	private String rootParentFolder;

	public String getUser() {
		return user;
	}

	/**
	 * Changing credentials or the URL through these setters has no effect on getSession while a
	 * session is already cached under the current connection name.
	 */
	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAtompubUrl() {
		return atompubUrl;
	}

	public void setAtompubUrl(String atompubUrl) {
		this.atompubUrl = atompubUrl;
	}

	public String getConnectionName() {
		return connectionName;
	}

	public void setConnectionName(String connectionName) {
		this.connectionName = connectionName;
	}

	public String getPathApp() {
		return pathApp;
	}

	public void setPathApp(String pathApp) {
		this.pathApp = pathApp;
	}

	public String getRootFolder() {
		return rootFolder;
	}

	public void setRootFolder(String rootFolder) {
		this.rootFolder = rootFolder;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public String getRootParentFolder() {
		return rootParentFolder;
	}

	public void setRootParentFolder(String rootParentFolder) {
		this.rootParentFolder = rootParentFolder;
	}

	public Session getSession() {
		// ConcurrentHashMap rejects null keys, so the connection name must be non-null for this
		// lookup to work.
		Session session = connections.get(getConnectionName());
		if (session == null) {
			logger.info("Not connected, creating new connection to Alfresco with the connection id (" + getConnectionName()	+ ")");
			SessionFactory sessionFactory = SessionFactoryImpl.newInstance();
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put(SessionParameter.USER, getUser());
			parameters.put(SessionParameter.PASSWORD, getPassword());
			parameters.put( SessionParameter.ATOMPUB_URL, getAtompubUrl());
			parameters.put( SessionParameter.AUTH_HTTP_BASIC, "true");
			parameters.put(SessionParameter.BINDING_TYPE, BindingType.ATOMPUB.value());
			List<Repository> repositories = sessionFactory.getRepositories(parameters);

			
			Repository alfrescoRepository = null;
			// When several repositories are returned, the first is used. A null or empty list
			// throws before anything is cached, so the next call tries to connect again.
			if (repositories != null && !repositories.isEmpty()) {
				logger.info("Found ({}) Alfresco repositories", repositories.size());
				alfrescoRepository = repositories.get(0);
			} else {
				throw new CmisConnectionException("Could not connect to the Alfresco Server, no repository found!");
			}
			logger.info("Info about the first Alfresco repo [ID=" + alfrescoRepository.getId() + "][name="	+ alfrescoRepository.getName() + "][CMIS ver supported="+ alfrescoRepository.getCmisVersionSupported() + "]");
			session = alfrescoRepository.createSession();
			// The session is stored only after createSession succeeds, so failed attempts leave no
			// entry behind.
			connections.put(getConnectionName(), session);
		} else {
			// A cache hit skips all server calls and just logs at info level on every call.
			logger.info("Already connected to Alfresco with the connection id {}", getConnectionName());
		}
		return session;
	}
}
