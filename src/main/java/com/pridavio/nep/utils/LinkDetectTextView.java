package com.pridavio.nep.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A TextView that turns web links, and hashtags when asked, in the text it is given into tappable
 * links. A tap goes to the LinkTextCallback when one is set; otherwise a web link opens in the
 * browser.
 */
public class LinkDetectTextView extends TextView {

    public interface LinkTextCallback {
        void onLinkTextClicked(String text, boolean isHashTag);
    }

    private static final Pattern HASH_TAG = Pattern.compile("#\\w+");

    private boolean detectHashTags;
    private LinkTextCallback linkTextCallback;

    public LinkDetectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Applies from the next setText on.
     */
    public void setDetectHashTags(boolean detectHashTags) {
        this.detectHashTags = detectHashTags;
    }

    /**
     * Read at tap time, so it may be set after the text.
     */
    public void setLinkTextCallback(LinkTextCallback linkTextCallback) {
        this.linkTextCallback = linkTextCallback;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text == null) {
            super.setText(null, type);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        addLinks(spannable, Patterns.WEB_URL, false);
        // TextView's constructor sets text before the fields are initialised: detectHashTags is
        // then still false.
        if (detectHashTags) {
            addLinks(spannable, HASH_TAG, true);
        }
        super.setText(spannable, BufferType.SPANNABLE);
    }

    /**
     * A match inside an existing link (e.g. "#part" of a URL) is left to that link.
     */
    private void addLinks(SpannableString text, Pattern pattern, boolean isHashTag) {
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            if (text.getSpans(matcher.start(), matcher.end(), ClickableSpan.class).length > 0) {
                continue;
            }
            String found = matcher.group();
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (linkTextCallback != null) {
                        linkTextCallback.onLinkTextClicked(found, isHashTag);
                    } else if (!isHashTag) {
                        String url = found.contains("://") ? found : "http://" + found;
                        widget.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
