/*
 * Plain holder for one stored chat row filled by MessageStore; isRead starts at 0.
 */
package app.chat.random;

public class ChatMessage {
    public int isRead = 0;

    public String message, type, time;

    /**
     * Constructor.
     */
    public ChatMessage() {
    }
}
