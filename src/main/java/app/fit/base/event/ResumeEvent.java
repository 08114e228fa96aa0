package app.fit.base.event;

/** Posted by MainActivity each time it resumes. */
public class ResumeEvent {
}
