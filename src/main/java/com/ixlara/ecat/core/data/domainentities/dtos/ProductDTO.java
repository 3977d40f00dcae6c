/*
 * Converts a Product to and from a flat transfer object, turning empty serialized strings into
 * null, status into an enum ordinal and the folder and image into guids. Both populateFrom
 * overloads cast their argument and delegate to fromProduct. toEntity reverses each conversion and
 * clears the cached parsed forms of prices, modifier prices and params. It also resolves the
 * folder and image back to objects through EditableEntitySaver.
 */
package com.ixlara.ecat.core.data.domainentities.dtos;

import android.text.TextUtils;

import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.EntityImage;
import com.ixlara.ecat.core.data.domainentities.Folder;
import com.ixlara.ecat.core.data.domainentities.Product;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntity;

import unnamed.EditableEntitySaver;

public class ProductDTO extends BaseEntityDTO {
	@Override
	public BaseEntity createEntity() {
		return new Product();
	}

	@Override
	public IEntity getEntity() {
		return toEntity();
	}

	public String name;
	public String description;
	public String tags;
	public String code;
	public String priceArraySerialized;
	public String modifierPriceArraySerialized;
	public String visible;
	public String allowOrdering;
	public int status;
	public int customOrdering;
	public int iconImageType;
	public int iconImageColor;
	public String videoTitle;
	public String videoUrl;
	public String paramsSerialized;
	public String folderGuid;
	public String imageGuid;

	@Override
	public void populateFrom(BaseEntity entity, boolean includeImages) {
		fromProduct((Product) entity, includeImages);
	}

	@Override
	public void populateFrom(IEntity entity, boolean includeImages) {
		fromProduct((Product) entity, includeImages);
	}

	public void fromProduct(Product from, boolean includeImages) {
		super.populateFrom(from, includeImages);

		name = from.name;
		description = from.description;
		tags = from.tags;
		code = from.code;
		// Empty price, modifier price and params strings are sent as null instead of as empty
		// text.
		priceArraySerialized = TextUtils.isEmpty(from.priceArraySerialized) ? null : from.priceArraySerialized;
		modifierPriceArraySerialized = TextUtils.isEmpty(from.modifierPriceArraySerialized) ? null : from.modifierPriceArraySerialized;
		visible = from.visible;
		allowOrdering = from.allowOrdering;
		// Status is sent as the ordinal of the constant that ProductStatus.codeValueMap returns
		// for the code; if that constant is first in the enum, the value sent is 0.
		status = Product.ProductStatus.codeValueMap.get(from.status).ordinal();
		customOrdering = from.customOrdering;
		iconImageType = from.iconImageType;
		iconImageColor = from.iconImageColor;
		videoTitle = from.videoTitle;
		videoUrl = from.videoUrl;
		paramsSerialized = TextUtils.isEmpty(from.paramsSerialized) ? null : from.paramsSerialized;

		BaseEntity folderBase = from.getFolder();
		folderGuid = folderBase == null ? null : folderBase.guid;

		BaseEntity imageBase = from.getImage();
		imageGuid = imageBase == null ? null : imageBase.guid;
	}

	@Override
	public Product toEntity() {
		Product result = (Product) super.toEntity();

		result.name = name;
		result.description = description;
		result.tags = tags;
		result.code = code;
		// Each cached field is set to null alongside its serialized string, so no parsed value
		// from before this assignment stays on the entity.
		result.mPriceListCached = null;
		result.priceArraySerialized = priceArraySerialized;
		result.mModifierPriceListCached = null;
		result.modifierPriceArraySerialized = modifierPriceArraySerialized;
		result.visible = visible;
		result.allowOrdering = allowOrdering;
		// The ordinal indexes ProductStatus.values() to recover the constant and its code value,
		// reversing the mapping in fromProduct.
		result.status = Product.ProductStatus.values()[status].mCodeValue;
		result.customOrdering = customOrdering;
		result.iconImageType = iconImageType;
		result.iconImageColor = iconImageColor;
		result.videoTitle = videoTitle;
		result.videoUrl = videoUrl;
		result.mParamsCached = null;
		result.paramsSerialized = paramsSerialized;

		// The folder and the image are each resolved by guid and registered with cacheEntity
		// before they are linked.
		Folder folder = EditableEntitySaver.getOrCreateByGuid(Folder.class, folderGuid);
		EditableEntitySaver.cacheEntity(folder);
		result.folder = folder;

		EntityImage image = EditableEntitySaver.getOrCreateByGuid(EntityImage.class, imageGuid);
		EditableEntitySaver.cacheEntity(image);
		result.image = image;

		return result;
	}
}
