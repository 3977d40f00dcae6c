/*
 * Builds a fresh parameter container with default display settings for one item: image on, video
 * off, random transition effect, 3000 ms transition, 12000 ms slide time, and name, description
 * and price shown.
 */
package unnamed;

import com.ixlara.ecat.commonui.helpers.SlideHelper;
import com.ixlara.ecat.core.data.domainentities.ParamsContainerBase;
import com.ixlara.ecat.core.data.domainentities.dtos.ItemParamsDTO;

public abstract class DefaultSlideParamsProvider extends AppConfig {

    public ParamsContainerBase createDefaultParams() {

        ParamsContainerBase params = new ParamsContainerBase();

        // With USE_DEFAULT_PARAMS true, the slideshow's delay and effect lookups skip this item's
        // own values and use the play parameters instead.
        params.setParam(ItemParamsDTO.ParamType.USE_DEFAULT_PARAMS, true);
        params.setParam(ItemParamsDTO.ParamType.SHOW_IMAGE, true);
        params.setParam(ItemParamsDTO.ParamType.SHOW_VIDEO, false);
        params.setParam(ItemParamsDTO.ParamType.TRANSITION_EFFECT_CODE_VALUE, Integer.valueOf(SlideHelper.TransitionEffect.RANDOM.codeValue));
        params.setParam(ItemParamsDTO.ParamType.TRANSITION_DELAY_MILLIS, Integer.valueOf(3000));
        params.setParam(ItemParamsDTO.ParamType.SLIDE_DELAY_MILLIS, Integer.valueOf(12000));
        params.setParam(ItemParamsDTO.ParamType.SHOW_NAME, true);
        params.setParam(ItemParamsDTO.ParamType.SHOW_DESCRIPTION, true);
        params.setParam(ItemParamsDTO.ParamType.SHOW_PRICE, true);

        return params;
    }
}
