// Stand-in for Minecraft's TranslatableContents: only the members Updraft calls.
package net.minecraft.network.chat.contents;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public record TranslatableContents(String key, Object[] args) implements ComponentContents {
    /**
     * Unlike vanilla's pattern, this one does not match a lone % at the end, so it stays literal
     * and the other arguments are still filled in.
     */
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");

    public String getKey() { return key; }
    public Object[] getArgs() { return args; }

    // As in vanilla, a format the arguments don't fit shows the raw translation.
    @Override public String text() {
        String format = Language.getInstance().getOrDefault(key);
        StringBuilder sb = new StringBuilder();
        Matcher m = FORMAT.matcher(format);
        int last = 0, next = 0;
        while (m.find()) {
            sb.append(format, last, m.start());
            last = m.end();
            if (m.group(2).equals("%")) { sb.append('%'); continue; }
            int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            if (!m.group(2).equals("s") || i < 0 || i >= args.length) return format;
            sb.append(args[i] instanceof FormattedText t ? t.getString() : String.valueOf(args[i]));
        }
        return sb.append(format.substring(last)).toString();
    }
}
