package subjects;

import io.reactivex.subjects.PublishSubject;

/**
 * Publishes the events of the game loop to its subscribers.
 */
public class EventSubject<T> {
    public final PublishSubject<T> subject = PublishSubject.create();

    public void onNext(T event) {
        subject.onNext(event);
    }

    /** Same as onNext, the name the loop's handler uses. */
    public void post(T event) {
        subject.onNext(event);
    }
}
