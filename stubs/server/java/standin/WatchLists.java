// Stand-in server (not part of the app): every user's watch-list groups and the codes in them.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Group 0 ("自选") always exists. The group list has a version, and so has each group's code
 * list; each grows by one on every change, so the app can ask "anything newer than mine?".
 */
public final class WatchLists {

    static final class Group {
        long id;
        String title;
        int sort;
        int version;
        final List<String> codes = new ArrayList<>();
    }

    static final class Book {
        int version = 1;
        long nextId = 1;
        final Map<Long, Group> groups = new LinkedHashMap<>();
    }

    private final Market market;
    private final Map<Long, Book> books = new HashMap<>();

    WatchLists(Market market) {
        this.market = market;
    }

    synchronized Book book(long uid) {
        return books.computeIfAbsent(uid, id -> {
            Book book = new Book();
            Group mine = new Group();
            mine.id = 0;
            mine.title = "自选";
            mine.version = 1;
            book.groups.put(0L, mine);
            return book;
        });
    }

    synchronized Group group(long uid, long groupId) throws StandInServer.ApiError {
        Group group = book(uid).groups.get(groupId);
        if (group == null) {
            throw new StandInServer.ApiError(StandInServer.NOT_FOUND, "分组不存在");
        }
        return group;
    }

    synchronized Group create(long uid, String title) throws StandInServer.ApiError {
        Book book = book(uid);
        checkTitle(book, title);
        Group group = new Group();
        group.id = book.nextId++;
        group.title = title;
        group.sort = book.groups.size();
        group.version = 1;
        book.groups.put(group.id, group);
        book.version++;
        return group;
    }

    synchronized Group rename(long uid, long groupId, String title) throws StandInServer.ApiError {
        Book book = book(uid);
        Group group = group(uid, groupId);
        checkTitle(book, title);
        group.title = title;
        group.version++;
        book.version++;
        return group;
    }

    synchronized Group delete(long uid, long groupId) throws StandInServer.ApiError {
        if (groupId == 0) {
            throw new StandInServer.ApiError(StandInServer.BAD_REQUEST, "默认分组不能删除");
        }
        Book book = book(uid);
        Group group = group(uid, groupId);
        book.groups.remove(groupId);
        book.version++;
        return group;
    }

    /** add puts the codes first (in the given order), del removes them. */
    synchronized Group change(long uid, long groupId, String action, List<String> codes) throws StandInServer.ApiError {
        Group group = group(uid, groupId);
        if ("add".equals(action)) {
            checkCodes(codes);
            List<String> added = new ArrayList<>();
            for (String code : codes) {
                if (!group.codes.contains(code) && !added.contains(code)) {
                    added.add(code);
                }
            }
            group.codes.addAll(0, added);
        } else if ("del".equals(action)) {
            group.codes.removeAll(codes);
        } else {
            throw new StandInServer.ApiError(StandInServer.BAD_REQUEST, "未知操作 " + action);
        }
        group.version++;
        return group;
    }

    /** The group holds exactly these codes afterwards, in this order. */
    synchronized Group replace(long uid, long groupId, List<String> codes) throws StandInServer.ApiError {
        Group group = group(uid, groupId);
        checkCodes(codes);
        group.codes.clear();
        for (String code : codes) {
            if (!group.codes.contains(code)) {
                group.codes.add(code);
            }
        }
        group.version++;
        return group;
    }

    private void checkCodes(List<String> codes) throws StandInServer.ApiError {
        for (String code : codes) {
            if (market.get(code) == null) {
                throw new StandInServer.ApiError(StandInServer.NOT_FOUND, "代码不存在: " + code);
            }
        }
    }

    private static void checkTitle(Book book, String title) throws StandInServer.ApiError {
        if (title == null || title.isEmpty()) {
            throw new StandInServer.ApiError(StandInServer.BAD_REQUEST, "分组名不能为空");
        }
        for (Group g : book.groups.values()) {
            if (g.title.equals(title)) {
                throw new StandInServer.ApiError(StandInServer.BAD_REQUEST, "分组名已存在");
            }
        }
    }

    static List<String> codes(String csv) {
        List<String> list = new ArrayList<>();
        for (String code : csv.split(",")) {
            if (!code.trim().isEmpty()) {
                list.add(code.trim().toLowerCase());
            }
        }
        return list;
    }
}
