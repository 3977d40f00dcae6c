/*
 * Converts a Folder to and from a flat transfer object, turning booleans into 0/1, status into an
 * enum ordinal and linked entities into guids. Both populateFrom overloads cast their argument and
 * delegate to fromFolder. toEntity reverses each conversion and resolves the parent folder and the
 * image back to objects through EditableEntitySaver.
 */
package com.ixlara.ecat.core.data.domainentities.dtos;

import android.text.TextUtils;

import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.EntityImage;
import com.ixlara.ecat.core.data.domainentities.Folder;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntity;

import unnamed.EditableEntitySaver;

public class FolderDTO extends BaseEntityDTO {
	@Override
	public BaseEntity createEntity() {
		return new Folder();
	}

	@Override
	public IEntity getEntity() {
		return toEntity();
	}

	public String name;
	public String description;
	public int includeTaggedItems;
	public String filteringTags;
	public String visible;
	public String allowOrdering;
	public int customOrdering;
	public int iconImageType;
	public int iconImageColor;
	public int status;
	public String paramsSerialized;
	public String parentFolderGuid;
	public String imageGuid;

	@Override
	public void populateFrom(BaseEntity entity, boolean includeImages) {
		fromFolder((Folder) entity, includeImages);
	}

	@Override
	public void populateFrom(IEntity entity, boolean includeImages) {
		fromFolder((Folder) entity, includeImages);
	}

	public void fromFolder(Folder from, boolean includeImages) {
		super.populateFrom(from, includeImages);

		name = from.name;
		description = from.description;
		// Stored as 1 for true and 0 for false; toEntity treats only 1 as true.
		includeTaggedItems = from.includeTaggedItems ? 1 : 0;
		filteringTags = from.filteringTags;
		visible = from.visible;
		allowOrdering = from.allowOrdering;
		// The status code is looked up in FolderStatus.codeValueMap and sent as that constant's
		// ordinal, so a status whose constant is third in the enum is sent as 2.
		status = Folder.FolderStatus.codeValueMap.get(from.status).ordinal();
		customOrdering = from.customOrdering;
		iconImageType = from.iconImageType;
		iconImageColor = from.iconImageColor;
		// An empty params string is sent as null.
		paramsSerialized = TextUtils.isEmpty(from.paramsSerialized) ? null : from.paramsSerialized;

		BaseEntity folderBase = from.getFolder();
		parentFolderGuid = folderBase == null ? null : folderBase.guid;

		BaseEntity imageBase = from.getImage();
		imageGuid = imageBase == null ? null : imageBase.guid;
	}

	@Override
	public Folder toEntity() {
		Folder result = (Folder) super.toEntity();

		result.name = name;
		result.description = description;
		result.includeTaggedItems = includeTaggedItems == 1;
		result.filteringTags = filteringTags;
		result.visible = visible;
		result.allowOrdering = allowOrdering;
		// Reverses the ordinal mapping: the ordinal indexes FolderStatus.values(), and that
		// constant's code value is stored back.
		result.status = Folder.FolderStatus.values()[status].mCodeValue;
		result.customOrdering = customOrdering;
		result.iconImageType = iconImageType;
		result.iconImageColor = iconImageColor;
		// mParamsCached is reset together with paramsSerialized, so no value cached before this
		// assignment stays on the entity.
		result.mParamsCached = null;
		result.paramsSerialized = paramsSerialized;

		// The parent is resolved by guid and registered with cacheEntity before it is linked; the
		// image below goes through the same steps.
		Folder parent = EditableEntitySaver.getOrCreateByGuid(Folder.class, parentFolderGuid);
		EditableEntitySaver.cacheEntity(parent);
		result.parent = parent;

		EntityImage image = EditableEntitySaver.getOrCreateByGuid(EntityImage.class, imageGuid);
		EditableEntitySaver.cacheEntity(image);
		result.image = image;

		return result;
	}
}
