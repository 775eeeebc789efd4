/*
 * Converts bitmap drawable elements to and from JSON using a ResourceProvider. toJson writes the
 * drawable wrapped in a DrawableAdapter, the display density from the provider's resources, and a
 * URI string the provider derives for the drawable. fromJson reads a URI string back, asks the
 * same provider to load the drawable, and accepts only a BitmapDrawable result. The provider is
 * the only state the two directions share, and each direction throws rather than returning a
 * partial result.
 */
package com.apptimize;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class BitmapDrawableSerializer implements Converter<JSONObject, BitmapDrawableElement> {
    private static final String[] strings;

    static {
        String[] _as = new String[9];
        String _s = "";
        int _flip = -1;
        int _index = 0;
        decode:
        while (true){
            char[] _ca = _s.toCharArray();
            int _l = _ca.length;
            int _i = 0;
            int _fi = (_l <= 1) ? 1 : 0;
            while (true) {
                if (_fi != 0) {
                    _ca[_i] = (char)(_ca[_i] ^ ((_i%5==0)?11:(_i%5==1)?0x53:(_i%5==2)?0x34:(_i%5==3)?0x6a:0x48));
                    ++_i;
                    _fi = 0;
                } else {
                    if (_l <= _i) break;
                    _fi = 1;
                }
            }
            String _ns = new String(_ca).intern();
            switch(_flip){
                case 0: _as[_index++] = _ns; _s = ""; _flip=1; break;
                case 1: _as[_index++] = _ns; _s = ""; _flip=2; break;
                case 2: _as[_index++] = _ns; _s = ""; _flip=3; break;
                case 3: _as[_index++] = _ns; _s = ""; _flip=4; break;
                case 4: _as[_index++] = _ns; _s = ""; _flip=5; break;
                case 5: _as[_index++] = _ns; _s = ""; _flip=6; break;
                case 6: _as[_index++] = _ns; _s = ""; _flip=7; break;
                case 7: _as[_index++] = _ns; strings = _as; break decode;
                default: _as[_index++] = _ns; _s = ""; _flip=0; break;
            }
        }
    }

    private static final String simpleName = BitmapDrawableSerializer.class.getSimpleName();
    private ResourceProvider resolver;

    /**
     * The resolver must be set before either direction is used, since both call it without a null
     * check.
     */
    public BitmapDrawableSerializer(ResourceProvider resolver) {
        this.resolver = resolver;
    }

    @Override
    public Class<JSONObject> getJsonType() {
        return JSONObject.class;
    }

    @Override
    public Class<BitmapDrawableElement> getModelType() {
        return BitmapDrawableElement.class;
    }

    @Override
    public JSONObject toJson(BitmapDrawableElement model) throws JSONException {
        BitmapDrawable bitmapDrawable = model.getDrawable();

        JSONObject object = new JSONObject();
        // The drawable itself is put as a DrawableAdapter built with this serializer, so the
        // adapter can reach back to this converter.
        object.put(strings[1], new DrawableAdapter(this, bitmapDrawable));
        object.put(strings[3], resolver.getResources().getDisplayMetrics().density);

        // A URI the provider cannot form is reported as JSONException, so callers of toJson see
        // only the declared exception type.
        try {
            object.put(strings[2], resolver.toUri(bitmapDrawable).toString());
        } catch (URISyntaxException e) {
            throw new JSONException(strings[0]);
        }

        return object;
    }

    @Override
    public BitmapDrawableElement fromJson(JSONObject jsonObject) {
        // checked exceptions are passed on without being declared
        try {
            // The inner try turns a malformed URI string into JSONException; the outer catch then
            // rethrows that, and any ExperimentException, unchanged.
            try {
                URI uri = new URI(jsonObject.getString(strings[7]));

                Drawable drawable = resolver.loadDrawable(uri);
                // A loaded drawable of another type and a null result are both errors, with
                // different messages; a bitmap yields an element whose first argument is null.
                if (drawable instanceof BitmapDrawable) {
                    return new BitmapDrawableElement(null, (BitmapDrawable) drawable);
                } else if (drawable != null) {
                    throw new ExperimentException(strings[6]+uri+strings[5]+drawable);
                } else {
                    throw new ExperimentException(strings[4]+uri);
                }
            } catch (URISyntaxException e) {
                throw new JSONException(strings[8]);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * The cast to T is erased at runtime, so the original throwable leaves as is; the
     * RuntimeException return type only lets callers write throw sneakyThrow(t) so the compiler
     * sees the branch end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
