/*
 * Catalog item stored through ORMLite. Its price list, modifier list and parameters live in the
 * row as serialized strings, and each is parsed on first access into a transient cache that
 * clearCache empties. Several ICatalogItem accessors map onto fields with other names, and each
 * setter pairs with the getter that reads the same field; for example, setOrder and getQuantity
 * both use iconImageType. Parcelling carries only the id. The nested Validators arrays are built
 * when that class first loads, using localized messages from CrashReporter.app, so the app must be
 * set before then. ProductStatus turns stored status codes into constants.
 */
package com.ixlara.ecat.core.data.domainentities;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Patterns;
import android.util.SparseArray;

import com.ixlara.ecat.core.data.domainentities.dtos.ItemParamsDTO;
import com.ixlara.ecat.core.data.domainentities.dtos.ProductDTO;
import com.ixlara.ecat.core.data.domainentities.interfaces.ICatalogItem;
import com.ixlara.ecat.core.data.domainentities.interfaces.IDto;
import com.ixlara.md.core.MDApplication;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

import unnamed.CrashReporter;
import unnamed.EditableEntitySaver;
import unnamed.EntityUtils2;
import unnamed.FieldValidator;
import unnamed.LabeledOption;
import unnamed.PatternValidator;
import unnamed.RequiredValidator;
import unnamed.StringIds;

/**
 * Stored through ORMLite; the foreign image and folder fields hold only their ids until reloaded,
 * which is why their getters go through EditableEntitySaver.reload.
 */
@DatabaseTable
public class Product extends BaseEntity implements ICatalogItem {
    public static final long serialVersionUID = -4512074687853373401L;

    /**
     * Indexed column, so database lookups by name can use the index.
     */
    @DatabaseField(index = true)
    public String name;
    @DatabaseField(canBeNull = true, foreign = true)
    public EntityImage image;
    @DatabaseField
    public String description;
    @DatabaseField
    public String code;
    /**
     * JSON text of the price list. getPriceList parses it once and keeps the result, so code that
     * assigns this string must call clearCache afterwards, or the old list keeps being returned.
     */
    @DatabaseField
    public String priceArraySerialized;
    @DatabaseField
    public String tags;
    @DatabaseField
    public int iconImageType;
    @DatabaseField
    public int iconImageColor;
    @DatabaseField
    public int status;
    /**
     * JSON text read by getModifierPriceList. It follows the same caching rule as
     * priceArraySerialized.
     */
    @DatabaseField
    public String modifierPriceArraySerialized;
    /**
     * JSON form of ItemParamsDTO. getParams replaces it with serialized defaults when parsing it
     * yields null.
     */
    @DatabaseField
    public String paramsSerialized;
    @DatabaseField
    public String videoUrl;
    @DatabaseField
    public String videoTitle;
    @DatabaseField
    public int customOrdering;
    @DatabaseField
    public String allowOrdering;
    @DatabaseField
    public String visible;
    @DatabaseField(canBeNull = true, foreign = true)
    public Folder folder;

    public transient List<Price> mPriceListCached;
    public transient List<Modifier> mModifierPriceListCached;
    public transient ItemParamsDTO mParamsCached;

    public Product() {
    }

    public List<Price> getPriceList() {
        // A null result from fromJsonArray is not kept, so the next call parses the string again.
        if (mPriceListCached == null) {
            mPriceListCached = EntityUtils2.fromJsonArray(Price[].class, priceArraySerialized);
        }
        return mPriceListCached;
    }

    public List<Modifier> getModifierPriceList() {
        if (mModifierPriceListCached == null) {
            mModifierPriceListCached = EntityUtils2.fromJsonArray(Modifier[].class, modifierPriceArraySerialized);
        }
        return mModifierPriceListCached;
    }

    // Lazily deserializes the params; when none can be read, defaults are created and serialized back.
    public ItemParamsDTO getParams() {
        if (mParamsCached == null) {
            mParamsCached = EntityUtils2.fromJson(ItemParamsDTO.class, paramsSerialized);
        }
        // Reached when parsing gave null. Writing the defaults back makes the string and the cache
        // describe the same object.
        if (mParamsCached == null) {
            mParamsCached = new ItemParamsDTO();
            paramsSerialized = EntityUtils2.toJson(mParamsCached);
        }
        return mParamsCached;
    }

    /**
     * The code is kept in the visible column, and setCode writes that same field.
     */
    @Override
    public String getCode() {
        return visible;
    }

    /**
     * Call this after any direct change to the three serialized strings, so that the next getter
     * call parses the new text instead of returning the stale cache.
     */
    public void clearCache() {
        mPriceListCached = null;
        mModifierPriceListCached = null;
        mParamsCached = null;
    }

    @Override
    public Class<? extends IDto<? extends BaseEntity>> getDtoClass() {
        return (Class) ProductDTO.class;
    }

    @Override
    public EntityImage getImage() {
        return EditableEntitySaver.reload(image);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    /**
     * getQuantity reads iconImageType and getCount reads iconImageColor; setOrder and setCategory
     * write those same two fields.
     */
    @Override
    public int getQuantity() {
        return iconImageType;
    }

    @Override
    public int getCount() {
        return iconImageColor;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * The SKU is read from the allowOrdering column.
     */
    @Override
    public String getSku() {
        return allowOrdering;
    }

    @Override
    public boolean isValid() {
        return getErrors().size() == 0;
    }

    @Override
    public List<String> getErrors() {
        List<String> errors = new ArrayList<>();
        MDApplication app = CrashReporter.app;

        return errors;
    }

    @Override
    public Folder getFolder() {
        return EditableEntitySaver.reload(folder);
    }

    @Override
    public void setCode(String visible) {
        this.visible = visible;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    /**
     * The image goes to EditableEntitySaver.cacheEntity before the reference is stored; getImage
     * later returns it through EditableEntitySaver.reload.
     */
    @Override
    public void setImage(EntityImage image) {
        EditableEntitySaver.cacheEntity(image);
        this.image = image;
    }

    @Override
    public void setCategory(int iconImageColor) {
        this.iconImageColor = iconImageColor;
    }

    @Override
    public void setOrder(int iconImageType) {
        this.iconImageType = iconImageType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the id crosses the parcel. Product(Parcel) restores it and leaves every other field at
     * its default, so the receiver gets an entity holding just its id.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
    }

    public Product(Parcel in) {
        id = in.readInt();
    }

    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    /**
     * Each field's rules are built once, on first use of this class, from localized error strings.
     */
    public static class Validators {
        /**
         * \P{Cc} refuses control characters only, so names with accented or non-Latin letters pass
         * the second rule. The third rule caps the length at 100.
         */
        public static FieldValidator[] nameValidators = new FieldValidator[] {
                new RequiredValidator(CrashReporter.app.getString(StringIds.empty_field_error_message)),
                new PatternValidator(CrashReporter.app.getString(StringIds.invalid_characters_error_message), "\\P{Cc}*"),
                new PatternValidator(String.format(CrashReporter.app.getString(StringIds.field_too_long_error_message), "100"), "\\P{Cc}{0,100}")};

        public static FieldValidator[] descriptionValidators = new FieldValidator[] {
                new PatternValidator(CrashReporter.app.getString(StringIds.invalid_characters_error_message), "(.|[\\t\\n\\r])*"),
                new PatternValidator(String.format(CrashReporter.app.getString(StringIds.field_too_long_error_message), "1024"), "(.|[\\t\\n\\r]){0,1024}")};

        /**
         * The pattern allows up to six tags that each end in a comma, plus one optional last tag,
         * each of 1 to 10 letters, digits, underscores or dashes, with spaces around commas. "red,
         * big_1, x" fits; an 11-character tag or an eighth tag does not; an empty string fits.
         */
        public static FieldValidator[] tagsValidators = new FieldValidator[] {
                new PatternValidator(CrashReporter.app.getString(StringIds.invalid_filtering_tags_error_message), " *([a-zA-Z0-9_\\-]{1,10}( *, *){1}){0,6}([a-zA-Z0-9_\\-]{1,10}( *, *)?)? *")};

        public static FieldValidator[] videoTitleValidators = new FieldValidator[] {
                new PatternValidator(CrashReporter.app.getString(StringIds.invalid_characters_error_message), "(.|[\\t\\n\\r])*"),
                new PatternValidator(String.format(CrashReporter.app.getString(StringIds.field_too_long_error_message), "100"), "(.|[\\t\\n\\r]){0,100}")};

        public static String youTubeUrlValidator = ".*(?:youtu.be\\/|v\\/|u\\/\\w\\/|embed\\/|e\\/|watch\\?v=|watch\\?.*v=)([^#&\\?]*).*";

        /**
         * A URL must match the platform's web URL pattern, be at most 100 characters without line
         * breaks, and match youTubeUrlValidator.
         */
        public static FieldValidator[] videoUrlValidators = new FieldValidator[] {
                new PatternValidator(CrashReporter.app.getString(StringIds.invalid_characters_error_message), Patterns.WEB_URL.pattern()),
                new PatternValidator(String.format(CrashReporter.app.getString(StringIds.field_too_long_error_message), "100"), "(.){0,100}"),
                new PatternValidator(CrashReporter.app.getString(StringIds.invalid_youtube_url_error_message), youTubeUrlValidator)};

        public static final int MAX_LENGTH_SUPPORTED_FOR_SERIALIZED_LIST_OF_MODIFIERS = 1024;
        public static final int MAX_LENGTH_SUPPORTED_FOR_SERIALIZED_LIST_OF_PRICES = 1024;
    }
    /**
     * The stored status int maps to these constants through codeValueMap; codes run from -1 to 1.
     */
    public enum ProductStatus implements LabeledOption {
        UNDEFINED(-1),
        AVAILABLE(0),
        UNAVAILABLE(1);

        public int mCodeValue;

        private ProductStatus(int codeValue) {
            mCodeValue = codeValue;
        }

        @Override
        public int getLabelResId() {
            switch (this) {
                case AVAILABLE:
                    return StringIds.available;
                case UNAVAILABLE:
                    return StringIds.unavailable;
                case UNDEFINED:
                    return StringIds.undefined;
                default:
                    // -2 marks a constant with no label. Each current constant has its own case.
                    return -2;
            }
        }

        /**
         * Filled once when the enum loads. A code with no constant, such as 5, gives null from
         * get, and two constants sharing a code would leave only the later one in the map.
         */
        public static SparseArray<ProductStatus> codeValueMap;

        static {
            codeValueMap = new SparseArray<>(values().length);
            for (ProductStatus instance : values()) {
                codeValueMap.put(instance.mCodeValue, instance);
            }
        }
    }

}
