package sas.sipremcol.co.mar.models.forAdapters;

/**
 * Spinner item: a text with the code it stands for. The prompt item has no code.
 */
public class TextWithID {

    private String id;
    private String text;

    /**
     * Prompt item: its id is null, so check getId before using it as a code.
     */
    public TextWithID(String text) {
        this(null, text);
    }

    public TextWithID(String id, String text) {
        this.id = id;
        this.text = text;
    }

    /**
     * Null for the prompt item.
     */
    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
