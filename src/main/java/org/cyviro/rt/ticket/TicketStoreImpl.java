/*
 * Implements the ticket store over HTTP through RTClient. Saving runs the proxy's property map
 * through ContentBuilder and posts the result as a multipart "content" part to "edit". Loading and
 * searching post to "show" or "search/ticket" and rebuild tickets by merging the returned lines
 * into new proxies. Comments are posted as text and read in two steps: the comment history gives
 * ids, then one request fetches those entries. History queries go to TicketHistoryStore.
 */
package org.cyviro.rt.ticket;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.lang.StringUtils;
import org.cyviro.rt.GenericInvocationHandler;
import org.cyviro.rt.RTClient;
import org.cyviro.rt.RTException;
import org.cyviro.rt.criteria.Criteria;
import org.cyviro.rt.criteria.Criterion;
import org.cyviro.rt.ticket.history.CustomFieldHistory;
import org.cyviro.rt.ticket.history.TicketHistory;
import org.cyviro.rt.ticket.history.TicketHistoryStore;
import org.cyviro.rt.user.User;

public class TicketStoreImpl implements TicketStore {
    private ContentBuilder contentBuilder;
    private TicketStoreHelper helper;
    private CommentFactory commentFactory;
    private RTClient rtClient;
    private TicketDef ticketDef;
    private TicketHistoryStore historyStore;
    private CommentBuilder commentBuilder;


    /**
     * One FieldDefHolder is built here and used for every ticket conversion this store makes.
     */
    public TicketStoreImpl(RTClient rtClient, TicketDef ticketDef) {
        this.rtClient = rtClient;
        this.ticketDef = ticketDef;
        this.contentBuilder = new ContentBuilder(ticketDef.fields());
        this.helper = new TicketStoreHelper();
        this.commentFactory = new CommentFactory();
        this.historyStore = new TicketHistoryStore(rtClient);
        this.commentBuilder = new CommentBuilder();
    }

    public Ticket newInstance() {
        TicketInvocationHandler handler = new TicketInvocationHandler();
        Ticket ticket = (Ticket) Proxy.newProxyInstance(Ticket.class.getClassLoader(),
                new Class[]{Ticket.class},
                handler);
        // The id is stored as an explicit null so that buildContent writes "ticket/new" when the
        // ticket is first saved.
        handler.setValue(ticketDef.ID.getBeanName(), null);
        // Cc and Requestors start as empty lists, so a new ticket saved without setting them has
        // lists to join instead of nulls.
        ticket.setCc(new ArrayList<User>());
        ticket.setRequestors(new ArrayList<User>());
        return ticket;
    }

    public void create(Ticket ticket) throws IOException, RTException {
        List<String> response = createOrUpdate(ticket);
        TicketInvocationHandler handler = (TicketInvocationHandler) Proxy.getInvocationHandler(ticket);
        // Ticket has no setId, so the parsed id is written through the handler; later updates then
        // send "ticket/<id>".
        handler.setValue(ticketDef.ID.getBeanName(), extractTicketIdFromResponse(response));
    }

    public void update(Ticket ticket) throws IOException, RTException {
        createOrUpdate(ticket);
    }

    private List<String> createOrUpdate(Ticket ticket) throws IOException, RTException {
        GenericInvocationHandler handler = (GenericInvocationHandler) Proxy.getInvocationHandler(ticket);
        // Every entry in the map is sent, so an update posts all set fields, not only the changed
        // ones.
        StringBuilder content = contentBuilder.buildContent(handler.getData());
        PostMethod post = rtClient.newPost("edit");
        Part[] parts = {
                new StringPart("content", content.toString(), "UTF-8")
        };
        post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
        return rtClient.executeMethod(post);
    }

    private Long extractTicketIdFromResponse(List<String> content) {
        for (String str : content) {
            int idx = str.indexOf("# Ticket");
            if (idx > -1) {
                // For a line such as "# Ticket 42 created.", the id starts nine characters after
                // the marker, which skips "# Ticket" and one space. It ends before the space in
                // front of "created", giving 42.
                return Long.parseLong(str.substring(idx + 9, str.indexOf("created") - 1).trim());
            }
        }
        // An unchecked exception is thrown when no line contains the marker.
        throw new RuntimeException("Could not extract Ticket Id");
    }

    public Ticket load(Long id) throws IOException, RTException {
        PostMethod method = rtClient.newPost("show");
        Part[] parts = {
                new StringPart("id", "ticket/" + id)
        };
        method.setRequestEntity(new MultipartRequestEntity(parts, method.getParams()));
        return buildTicket(rtClient.executeMethod(method));
    }

    private Ticket buildTicket(List<String> content) {
        // Starting from newInstance gives the loaded ticket a null id and empty lists; fields
        // absent from the response keep these defaults.
        Ticket ticket = newInstance();
        GenericInvocationHandler handler = (GenericInvocationHandler) Proxy.getInvocationHandler(ticket);
        contentBuilder.mergeMap(handler.getData(), content);
        return ticket;
    }

    public void addComment(Ticket ticket, Comment comment) throws IOException, RTException {
        // The ticket's id goes directly into the request path.
        PostMethod method = rtClient.newPost("/ticket/" + ticket.getId() + "/comment");
        StringBuilder content = commentBuilder.build(comment);
        Part[] parts = {
                new StringPart("content", content.toString(), "UTF-8")
        };
        method.setRequestEntity(new MultipartRequestEntity(parts, method.getParams()));
        rtClient.executeMethod(method);
    }

    public List<Comment> loadComments(Ticket ticket) throws IOException, RTException {
        GetMethod get = rtClient.newGet("/ticket/" + ticket.getId() + "/history/Comment");
        List<String> content = rtClient.executeMethod(get);
        // Only ids are taken from the history listing; the comment bodies come from the second
        // request.
        List<Integer> commentIds = helper.extractCommentIds(content);
        return extractComments(getCommentsContent(ticket, commentIds));
    }

    private List<Comment> extractComments(List<String> content) {
        List<Comment> result = new ArrayList<Comment>();
        for (String line : content) {
            if (line.startsWith("Content:")) {
                // Each line starting with "Content:" becomes one comment, with the label and the
                // one character after it removed, so "Content: hi" gives "hi".
                result.add(new Comment(line.substring("Content:".length() + 1)));
            }
        }
        return Collections.unmodifiableList(result);
    }

    private List<String> getCommentsContent(Ticket ticket, List<Integer> commentIds) throws IOException, RTException {
        PostMethod method = rtClient.newPost("show");
        Part[] parts = {
                new StringPart("id", "ticket/" + ticket.getId() + "/history/id/" + StringUtils.join(commentIds, ','))
        };
        method.setRequestEntity(new MultipartRequestEntity(parts, method.getParams()));
        return rtClient.executeMethod(method);
    }

    public CommentFactory commentFactory() {
        return commentFactory;
    }

    public List<Ticket> query(Criterion... criterions) throws IOException, RTException {
        // Both overloads end in the string query: the criterions become a Criteria, whose asQuery
        // text is then posted.
        return query(new Criteria(criterions));
    }

    public List<Ticket> query(Criteria criteria) throws IOException, RTException {
        return query(criteria.asQuery());
    }

    public List<Ticket> query(String query) throws IOException, RTException {
        PostMethod method = rtClient.newPost("search/ticket");
        Part[] parts = {
                new StringPart("format", "l"),
                new StringPart("query", query, "UTF-8")
        };
        method.setRequestEntity(new MultipartRequestEntity(parts, method.getParams()));

        List<String> content = rtClient.executeMethod(method);

        List<Ticket> result = new LinkedList<Ticket>();
        // A response with fewer than two lines is treated as holding no tickets.
        if (content.size() < 2) {
            return result;
        }
        List<Integer> ticketSeparators = helper.locateAllSeparators(content);
        ticketSeparators.add(0, 0);
        ticketSeparators.add(content.size());
        for (int i = 0; i < ticketSeparators.size() - 1; i++) {
            result.add(buildTicket(content.subList(ticketSeparators.get(i), ticketSeparators.get(i + 1))));
        }

        return result;
    }

    /**
     * Both history queries go to the same TicketHistoryStore, chosen by overload: one by history
     * type, the other by custom-field name.
     */
    public List<TicketHistory> queryHistory(List<Ticket> tickets, TicketHistory.Type type) throws IOException, RTException {
        return historyStore.queryHistory(tickets, type);
    }

    public TicketDef def() {
        return ticketDef;
    }

    public List<CustomFieldHistory> queryCustomFieldHistory(List<Ticket> tickets, String fieldName) throws IOException, RTException {
        return historyStore.queryHistory(tickets, fieldName);
    }
}
