/*
 * Copies an EntityImage to and from a flat transfer object, optionally embedding its cropped and
 * source pictures as Base64 JPEG text. Both populateFrom overloads cast their argument and
 * delegate to fromEntityImage, which fills the base fields first and then the image fields.
 * toEntity rebuilds the entity from the base class and derives its parsed type list again from
 * typesIncluded.
 */
package com.ixlara.ecat.core.data.domainentities.dtos;

import android.text.TextUtils;

import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.EntityImage;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntity;
import com.ixlara.ecat.core.image.ResourceFromEntityImage;

import unnamed.BitmapOptionsFactory;
import unnamed.ImageCache;
import unnamed.Serializer;
import unnamed.StringBuilderHelper;

public class EntityImageDTO extends BaseEntityDTO {
	@Override
	public BaseEntity createEntity() {
		return new EntityImage();
	}

	@Override
	public IEntity getEntity() {
		return toEntity();
	}

	public String userGuid;
	public String typesIncluded;
	public String croppedImageBytes;
	public String sourceImageBytes;

	@Override
	public void populateFrom(BaseEntity entity, boolean includeImages) {
		fromEntityImage((EntityImage) entity, includeImages);
	}

	@Override
	public void populateFrom(IEntity entity, boolean includeImages) {
		fromEntityImage((EntityImage) entity, includeImages);
	}

	/**
	 * A picture is read only when includeImages is set and the entity lists that server image
	 * type; otherwise the matching bytes field keeps its current value.
	 */
	public void fromEntityImage(EntityImage from, boolean includeImages) {
		super.populateFrom(from, includeImages);

		userGuid = from.userGuid;
		typesIncluded = from.typesIncluded;

		if (includeImages) {
			EntityImage.ServerImageType croppedType = EntityImage.ServerImageType.CROPPED;
			if (from.getServerImageTypes().contains(croppedType)) {
				String guid;
				String key;
				// cache key is "<guid>_<type>" when the image resource is available
				if (ResourceFromEntityImage.isAvailable(from, croppedType) && !TextUtils.isEmpty(guid = from.guid) && croppedType != null) {
					key = StringBuilderHelper.create(guid, "_").append(croppedType.name().toLowerCase()).toString();
				} else {
					// If the resource is unavailable or the guid is empty, the cache is queried
					// with a null key.
					key = null;
				}
				// The cached image is encoded to JPEG bytes and then to Base64 so it can travel as
				// a string field; for guid "a1" with the resource available, the key is
				// "a1_cropped".
				croppedImageBytes = Serializer.toBase64(BitmapOptionsFactory.toJpegBytes(ImageCache.readImage(key, (Enum) croppedType, (ImageCache.ImageSize) null)));
			}

			// Follows the same steps as the cropped branch, building the key "<guid>_source" and
			// filling sourceImageBytes.
			EntityImage.ServerImageType sourceType = EntityImage.ServerImageType.SOURCE;
			if (from.getServerImageTypes().contains(sourceType)) {
				String guid;
				String key;
				if (ResourceFromEntityImage.isAvailable(from, sourceType) && !TextUtils.isEmpty(guid = from.guid) && sourceType != null) {
					key = StringBuilderHelper.create(guid, "_").append(sourceType.name().toLowerCase()).toString();
				} else {
					key = null;
				}
				sourceImageBytes = Serializer.toBase64(BitmapOptionsFactory.toJpegBytes(ImageCache.readImage(key, (Enum) sourceType, (ImageCache.ImageSize) null)));
			}
		}
	}

	@Override
	public EntityImage toEntity() {
		EntityImage result = (EntityImage) super.toEntity();

		result.userGuid = userGuid;
		result.typesIncluded = typesIncluded;
		// mTypeListIncluded is derived from the string just assigned, so the parsed list matches
		// typesIncluded.
		result.mTypeListIncluded = EntityImage.parseServerImageTypes(result.typesIncluded);

		return result;
	}
}
