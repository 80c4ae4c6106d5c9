/*
 * Serves an in-memory list of books under the /books path. GET / returns the whole list, GET /{id}
 * scans it for the first entry with that id, and POST / appends the bound request body and returns
 * the same object. One list is shared by every request, so a book added by POST shows in later
 * GETs.
 */
package io.nornevia.example;

import java.util.ArrayList;
import java.util.List;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/books")
public class BookController {

    /**
     * Held only in memory and starts empty, so its contents last only as long as this controller
     * instance.
     */
    private final List<Book> books = new ArrayList<>();

    @RequestMapping(value = "/", method = RequestMethod.GET)
    public List<Book> listBooks() {
        return this.books;
    }

    @RequestMapping(value = "/{id}", method = RequestMethod.GET)
    public Book getBook(@PathVariable("id") long id) {
        // Linear scan in insertion order, so if two books share an id, the one added first is
        // returned.
        for (Book book : this.books) {
            if (book.getId() == id) {
                return book;
            }
        }
        // A missing id gives a null result rather than an error.
        return null;
    }

    @RequestMapping(value = "/", method = RequestMethod.POST)
    public Book addBook(@RequestBody Book book, @RequestHeader("X-User") String user) {
        // Duplicates are not checked, and a POST without an X-User header is rejected by Spring's
        // @RequestHeader default before this line runs.
        this.books.add(book);
        return book;
    }
}
