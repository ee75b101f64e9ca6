package org.andengine.util.level;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Stand-in for AndEngine's level loader: parses an XML level file from the assets with the
 * platform's SAX parser and calls the loader registered for each element's name.
 */
public class LevelLoader {
	private String mAssetBasePath = "";
	private final HashMap<String, IEntityLoader> mEntityLoaders = new HashMap<String, IEntityLoader>();

	public void setAssetBasePath(String pAssetBasePath) {
		mAssetBasePath = pAssetBasePath;
	}

	public void registerEntityLoader(String pEntityName, IEntityLoader pEntityLoader) {
		mEntityLoaders.put(pEntityName, pEntityLoader);
	}

	public void loadLevelFromAsset(AssetManager pAssetManager, String pAssetPath) throws IOException {
		InputStream in = pAssetManager.open(mAssetBasePath + pAssetPath);
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
				@Override
				public void startElement(String pUri, String pLocalName, String pQualifiedName,
						Attributes pAttributes) {
					IEntityLoader loader = mEntityLoaders.get(pQualifiedName);
					if (loader != null) {
						// The entity returned here is dropped in this stub, while AndEngine's
						// loader attaches it to the entity of the enclosing element.
						loader.onLoadEntity(pQualifiedName, pAttributes);
					}
				}
			});
		} catch (SAXException e) {
			throw new IOException(e);
		} catch (ParserConfigurationException e) {
			throw new IOException(e);
		} finally {
			in.close();
		}
	}
}
