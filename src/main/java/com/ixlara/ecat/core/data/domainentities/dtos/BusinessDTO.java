/*
 * Flat transfer form of a Business. populateFrom copies the scalar fields, stores an empty params
 * string as null and reduces the menu, icon image and background image to their guids. toEntity
 * builds a Business from the base fields, copies the scalars back and resolves those three guids
 * through EditableEntitySaver, caching each resolved entity before linking it. The type code
 * passes through BaseBusiness.BusinessType in both directions.
 */
package com.ixlara.ecat.core.data.domainentities.dtos;

import android.text.TextUtils;

import com.ixlara.ecat.core.data.domainentities.BaseBusiness;
import com.ixlara.ecat.core.data.domainentities.BaseEntity;
import com.ixlara.ecat.core.data.domainentities.Business;
import com.ixlara.ecat.core.data.domainentities.EntityImage;
import com.ixlara.ecat.core.data.domainentities.Menu;
import com.ixlara.ecat.core.data.domainentities.interfaces.IEntity;

import unnamed.EditableEntitySaver;
import unnamed.ImageSyncFieldsConfig;

/**
 * Extends the raw base type, so the inherited populateFrom takes a BaseEntity; the overrides below
 * route both the BaseEntity and the IEntity forms to the Business overload.
 */
public class BusinessDTO extends BaseEntityDTO {

	public String userGuid;

	public int type;

	@ImageSyncFieldsConfig
	public String name;
	public String description;
	public String fancyName;
	public String country;
	public String state;
	public String county;
	public String city;
	public String postalCode;
	public String address;
	public double lat;
	public double lng;
	public String contactEmail;
	public String notifEmail;
	public String mainPhone;
	public String supportPhone;
	public String website;

	public String businessParamsSerialized;

	public int isPublic;
	public float rating;

	public String menuGuid;  // can be null

	public String iconImageGuid;
	public String bgImageGuid;

	public BusinessDTO() {}

	@Override
	public BaseEntity createEntity() {
		return new Business();
	}

	@Override
	public IEntity getEntity() {
		return toEntity();
	}

	/**
	 * A non-Business argument fails with a ClassCastException at the cast.
	 */
	@Override
	public void populateFrom(BaseEntity sourceEntity, boolean populateIdField) {
		populateFrom((Business) sourceEntity, populateIdField);
	}

	@Override
	public void populateFrom(IEntity entity, boolean populateIdField) {
		populateFrom((Business) entity, populateIdField);
	}

	public void populateFrom(Business sourceEntity, boolean populateIdField) {
		// Runs first so that guid, timestamp, deleted flag and entitySource are set before the
		// Business fields.
		super.populateFrom(sourceEntity, populateIdField);
		userGuid = sourceEntity.userGuid;
		// Stores the code carried by the BusinessType that fromCodeValue resolves, not the raw
		// field value.
		type = BaseBusiness.BusinessType.fromCodeValue(sourceEntity.type).mCodeValue;
		name = sourceEntity.name;
		description = sourceEntity.description;
		fancyName = sourceEntity.fancyName;
		country = sourceEntity.country;
		state = sourceEntity.state;
		county = sourceEntity.county;
		city = sourceEntity.city;
		postalCode = sourceEntity.postalCode;
		address = sourceEntity.address;
		lat = sourceEntity.lat;
		lng = sourceEntity.lng;
		contactEmail = sourceEntity.contactEmail;
		notifEmail = sourceEntity.notifEmail;
		mainPhone = sourceEntity.mainPhone;
		supportPhone = sourceEntity.supportPhone;
		website = sourceEntity.website;

		// An empty string is stored as null, so "" becomes null, while any non-empty text is
		// copied as is.
		businessParamsSerialized = TextUtils.isEmpty(sourceEntity.businessParamsSerialized)
				? null
				: sourceEntity.businessParamsSerialized;

		isPublic = sourceEntity.isPublic ? 1 : 0;
		rating = sourceEntity.rating;
		
		BaseEntity menu = sourceEntity.getMenu();
		// A business without a menu gives a null menuGuid.
		menuGuid = menu == null ? null : menu.guid; // can be null

		BaseEntity icon = sourceEntity.getIconImage();
		// The icon and background images follow the same rule: a missing image gives a null guid.
		iconImageGuid = icon == null ? null : icon.guid;

		BaseEntity bgImage = sourceEntity.getBgImage();
		bgImageGuid = bgImage == null ? null : bgImage.guid;
	}

	@Override
	public Business toEntity() {
		// The cast holds because createEntity returns a new Business.
		Business business = (Business) super.toEntity();

		business.userGuid = userGuid;
		business.type = BaseBusiness.BusinessType.fromCodeValue(type).mCodeValue;
		business.name = name;
		business.description = description;
		business.fancyName = fancyName;
		business.country = country;
		business.state = state;
		business.county = county;
		business.city = city;
		business.postalCode = postalCode;
		business.address = address;
		business.lat = lat;
		business.lng = lng;
		business.contactEmail = contactEmail;
		business.notifEmail = notifEmail;
		business.mainPhone = mainPhone;
		business.supportPhone = supportPhone;
		business.website = website;

		Business swap = business;
		String serialized = businessParamsSerialized;
		// Clears the cached params before setting the serialized text, so the entity keeps no
		// parsed value from before this copy.
		swap.mBusinessParamsCached = null;
		swap.businessParamsSerialized = serialized;
		
		business.isPublic = isPublic == 1;
		business.rating = rating;

		// can be null
		Menu menu = EditableEntitySaver.getOrCreateByGuid(Menu.class, menuGuid);
		// Each resolved entity is cached before it is linked to the business; the two images below
		// follow the same steps.
		EditableEntitySaver.cacheEntity(menu);
		business.menu = menu;

		EntityImage icon = EditableEntitySaver.getOrCreateByGuid(EntityImage.class, iconImageGuid);
		EditableEntitySaver.cacheEntity(icon);
		business.iconImage = icon;
		EntityImage bgImage = EditableEntitySaver.getOrCreateByGuid(EntityImage.class, bgImageGuid);
		EditableEntitySaver.cacheEntity(bgImage);
		business.bgImage = bgImage;

		return business;
	}

}
