/*
 * Splits Japanese text into words for JavaScript using ICU's word break rules for the Japanese
 * locale. The promise is resolved with the words as an array.
 */
package dog.craftz.japanese_tokenizer;

import android.icu.text.BreakIterator;
import android.icu.util.ULocale;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableNativeArray;

public class RNJapaneseTokenizerModule extends ReactContextBaseJavaModule {

    public RNJapaneseTokenizerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNJapaneseTokenizer";
    }

    // Resolves the text's words in order, without spaces and punctuation.
    @ReactMethod
    public void tokenize(String text, Promise promise) {
        BreakIterator iterator = BreakIterator.getWordInstance(ULocale.JAPANESE);
        iterator.setText(text);
        WritableNativeArray words = new WritableNativeArray();
        int start = iterator.first();
        // Each pair of neighbouring boundaries bounds one segment. Start trails end, so every
        // segment is visited once, and next returns DONE after the last one.
        for (int end = iterator.next(); end != BreakIterator.DONE; start = end, end = iterator.next()) {
            // WORD_NONE marks segments that are not words, such as spaces and punctuation. For
            // 私は東京に住んでいます。 the final 。 is dropped and eight words remain.
            if (iterator.getRuleStatus() != BreakIterator.WORD_NONE) {
                words.pushString(text.substring(start, end));
            }
        }
        promise.resolve(words);
    }
}
