/*
 * Scene base whose content is RespContent shown through a template. Each loaded config first makes
 * sure a content provider exists, then creates the template on the first config or updates it on
 * later ones, and starts its load. Every call is offered to the template first when it is an
 * ICallee, then handled by the scene.
 */
package shark.lib.scenes;

import android.content.Context;

import java.util.Map;

import shark.lib.net.model.RespContent;
import shark.lib.net.model.ResponseCfg;
import shark.lib.scenes.providers.ContentDataProvider;
import shark.lib.scenes.providers.DataProvider;
import shark.lib.templates.TemplateProtocol;

/**
 * 带模板的广告场景基类
 */
public abstract class TemplateScene extends SceneBase<RespContent> {
    private TemplateProtocol protocol;

    public TemplateScene(Map<String, Object> parameters, Context context) {
        super(parameters, context);
    }

    @Override
    public void onConfigLoaded(ResponseCfg cfg) {
        super.onConfigLoaded(cfg);

        // The first config creates the template; later configs update the existing one with the
        // new config and the current content provider.
        if (protocol == null) {
            protocol = createTemplate(cfg);
        } else {
            updateTemplate(cfg);
        }
        // Runs for new and updated templates alike, so every config load reloads the template.
        protocol.load();
    }

    @Override
    public Object call(String methods, Object... params) {
        // The template's return value is dropped, so the result always comes from the scene's own
        // handling.
        if (getTemplate() instanceof ICallee) {
            ((ICallee) getTemplate()).call(methods, params);

        }
        return super.call(methods, params);
    }

    public TemplateProtocol getTemplate() {
        return protocol;
    }

    private void updateTemplate(ResponseCfg models) {
        protocol.updateData(models, getContentProvider());
    }

    abstract TemplateProtocol createTemplate(ResponseCfg cfg);


    @Override
    public DataProvider<RespContent> createDataProvider(ResponseCfg models) {
        // Passes the cache flag, which OpenScreenScene sets before loading, and the config's block
        // count, as NativeScene does.
        ContentDataProvider dataProvider = new ContentDataProvider(getContext(),getParameters(),isNeedCache());
        dataProvider.setBlockNumber(models.getTemplate().getBlockNumber());
        return dataProvider;
    }
}
