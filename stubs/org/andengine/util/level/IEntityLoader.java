package org.andengine.util.level;

import org.andengine.entity.IEntity;
import org.xml.sax.Attributes;

/**
 * Stand-in for AndEngine's entity loader: called for each element of its name in a level file.
 */
public interface IEntityLoader {
	IEntity onLoadEntity(String pEntityName, Attributes pAttributes);
}
