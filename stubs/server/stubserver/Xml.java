// Stand-in back end (stubs/server): small XML helpers - writing text-only elements and reading the app's
// request fragments leniently (the app builds them by string concatenation, often without escaping).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Xml {
    private static final Pattern CDATA = Pattern.compile("<!\\[CDATA\\[(.*?)]]>", Pattern.DOTALL);

    private Xml() {
    }

    /**
     * Escapes element text. '<' and '>' become numeric references: the gateway client turns every "&lt;" and
     * "&gt;" of a reply into markup before parsing it, numeric references survive that.
     */
    public static String esc(Object value) {
        String s = value == null ? "" : String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 8);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&#60;"); break;
                case '>': sb.append("&#62;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /** A text-only element; always written with start and end tag, never as an empty-element tag. */
    public static String el(String tag, Object value) {
        return "<" + tag + ">" + esc(value) + "</" + tag + ">";
    }

    /** Elements from alternating tag/value arguments, in order. */
    public static String els(Object... tagsAndValues) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < tagsAndValues.length; i += 2) {
            sb.append(el(String.valueOf(tagsAndValues[i]), tagsAndValues[i + 1]));
        }
        return sb.toString();
    }

    /** An element around markup that is already XML. */
    public static String wrap(String tag, String innerXml) {
        return "<" + tag + ">" + (innerXml == null ? "" : innerXml) + "</" + tag + ">";
    }

    /** Standard escaping, used where a whole XML text is carried as the text of another element. */
    public static String escAll(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- lenient reading ----

    /** Raw inner markup of every element named tag (name ignoring case, attributes allowed). */
    public static List<String> blocks(String xml, String tag) {
        List<String> out = new ArrayList<>();
        if (xml == null) {
            return out;
        }
        String q = Pattern.quote(tag);
        Matcher m = Pattern.compile("<" + q + "(\\s[^>]*)?(/)?>", Pattern.CASE_INSENSITIVE).matcher(xml);
        Pattern end = Pattern.compile("</" + q + "\\s*>", Pattern.CASE_INSENSITIVE);
        int from = 0;
        while (from <= xml.length() && m.find(from)) {
            if (m.group(2) != null) {
                out.add("");
                from = m.end();
                continue;
            }
            Matcher e = end.matcher(xml);
            if (!e.find(m.end())) {
                break;
            }
            out.add(xml.substring(m.end(), e.start()));
            from = e.end();
        }
        return out;
    }

    /** Raw inner markup of the first element named tag, or null. */
    public static String inner(String xml, String tag) {
        List<String> b = blocks(xml, tag);
        return b.isEmpty() ? null : b.get(0);
    }

    /** Text of the first element named tag (CDATA joined, references decoded, trimmed), or null. */
    public static String text(String xml, String tag) {
        String raw = inner(xml, tag);
        return raw == null ? null : decode(raw).trim();
    }

    /** As text, with "" for a missing element. */
    public static String textOr(String xml, String tag, String fallback) {
        String t = text(xml, tag);
        return t == null ? fallback : t;
    }

    /** Text of every element named tag. */
    public static List<String> texts(String xml, String tag) {
        List<String> out = new ArrayList<>();
        for (String b : blocks(xml, tag)) {
            out.add(decode(b).trim());
        }
        return out;
    }

    /** Removes CDATA markers, decoding references only outside CDATA sections. */
    public static String decode(String raw) {
        StringBuilder sb = new StringBuilder();
        Matcher m = CDATA.matcher(raw);
        int last = 0;
        while (m.find()) {
            sb.append(unescape(raw.substring(last, m.start())));
            sb.append(m.group(1));
            last = m.end();
        }
        sb.append(unescape(raw.substring(last)));
        return sb.toString();
    }

    /** Strips CDATA markers only (keeps markup inside, e.g. a SOAP param that carries an XML fragment). */
    public static String uncdata(String raw) {
        if (raw == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        Matcher m = CDATA.matcher(raw);
        int last = 0;
        while (m.find()) {
            sb.append(raw, last, m.start()).append(m.group(1));
            last = m.end();
        }
        return sb.append(raw.substring(last)).toString();
    }

    public static String unescape(String s) {
        if (s.indexOf('&') < 0) {
            return s;
        }
        StringBuilder sb = new StringBuilder(s.length());
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            int semi = c == '&' ? s.indexOf(';', i) : -1;
            if (semi > i && semi - i <= 10) {
                String ent = s.substring(i + 1, semi);
                String rep = null;
                switch (ent) {
                    case "lt": rep = "<"; break;
                    case "gt": rep = ">"; break;
                    case "amp": rep = "&"; break;
                    case "quot": rep = "\""; break;
                    case "apos": rep = "'"; break;
                    default:
                        try {
                            if (ent.startsWith("#x") || ent.startsWith("#X")) {
                                rep = new String(Character.toChars(Integer.parseInt(ent.substring(2), 16)));
                            } else if (ent.startsWith("#")) {
                                rep = new String(Character.toChars(Integer.parseInt(ent.substring(1))));
                            }
                        } catch (IllegalArgumentException e) {
                            rep = null;
                        }
                }
                if (rep != null) {
                    sb.append(rep);
                    i = semi + 1;
                    continue;
                }
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }
}
