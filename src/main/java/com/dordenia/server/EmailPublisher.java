/*
 * Sends queued emails over SMTP one at a time from a single background thread that the constructor
 * starts, then records each result by running a status command against the email's database.
 * Callers add emails with queueEmail into a TreeSet that IEmail.BY_QUEUE_KEY both orders and
 * de-duplicates. That set is also the monitor that the worker, queueEmail, clearQueue and
 * startQueueProcessing synchronize on. The worker takes the lowest-keyed email, builds a MIME
 * message in createMessage, sends it, turns the outcome into an IEmail.STATUS (through
 * calculateStatus for partial SMTP failures) and posts it. When the queue is empty the worker
 * waits, and in this class only startQueueProcessing notifies it, so callers queue emails and then
 * call that method.
 */
package com.dordenia.server;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.user.EmailAttachment;
import com.dordenia.remote.user.EmailPart;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.PersonalName;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.server.database.IDBOtherCommand;
import com.dordenia.server.util.IEmail;
import com.dordenia.server.util.Logger;
import com.dordenia.server.util.MultipartEmailTemplate;
import com.sun.mail.smtp.SMTPMessage;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Properties;
import java.util.TreeSet;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;

public class EmailPublisher {
	/**
	 * Pending emails. The comparator decides both order and equality, so two emails whose queue
	 * keys compare equal count as one entry. The set is also the lock and the wait/notify monitor
	 * shared by the worker thread and the public methods other than the constructor and
	 * getQueueSize.
	 */
	private TreeSet<IEmail> mEmailQueue = new TreeSet<IEmail>(IEmail.BY_QUEUE_KEY);

	/**
	 * Starts the worker at once. With the queue still empty it logs and waits until
	 * startQueueProcessing is called.
	 */
	public EmailPublisher(final String smtpHost,
			              final InternetAddress senderAddress) {
		startProcessingThread(smtpHost,senderAddress);
	}
	
	private void startProcessingThread(final String smtpHost,
			                           final InternetAddress senderAddress) {
		final TreeSet<IEmail> emailQueue = mEmailQueue;
		Runnable runner = new Runnable() {
			@Override
			public void run() {
		        Properties props = new Properties();
		        props.put("mail.smtp.host", smtpHost);
		        // Port and auth come from JVM system properties, and both must be set. Properties
		        // inherits Hashtable's refusal of null values, so an unset one makes put throw,
		        // and run ends before the loop starts.
		        props.put("mail.smtp.port", System.getProperty("mail.smtp.port"));
		        props.put("mail.smtp.auth", System.getProperty("mail.smtp.auth"));
		        
		        // inner class that creates authenticated object.
		        SMTPAuthenticator auth = new SMTPAuthenticator();

		        // Runs for the life of the thread. The outer catch at the bottom logs anything
		        // that escapes the per-email handling, and the loop goes on.
		        while(true) {
		        	// The lock is held through the send, the database post and the pause, and is
		        	// released only inside wait(). Callers of queueEmail and clearQueue therefore
		        	// block until the current email is finished.
		        	synchronized (emailQueue) {
		        		try {            	
				        	if(!emailQueue.isEmpty()) {
				        		// get off the queue
				        		IEmail email = emailQueue.first();
				        		// Removed before any attempt, so each email is tried once. None of
				        		// the failure paths put it back.
				        		emailQueue.remove(email);                        		

				        		// if not expired then process this mail
				        		if(new Date().before(email.getExpirationDate())) {
				        			// Reached only when now is before the expiration date. An
				        			// expired email has already been removed and gets neither a
				        			// send nor a status post.
				        			String dbName = email.getDbName();

				        			PersonalName patientName = email.getTargetName();
				        			// Full name used only in log and error text: first, middle and
				        			// last joined by single spaces. An empty middle name gives two
				        			// spaces, e.g. Ann, empty, Lee gives "Ann  Lee".
				        			StringBuilder nameBuilder = new StringBuilder(patientName.getFirst());
				        			nameBuilder.append(' ');
				        			nameBuilder.append(patientName.getMiddle());
				        			nameBuilder.append(' ');
				        			nameBuilder.append(patientName.getLast());
				        			String patientNameString = nameBuilder.toString();

				        			// post email update to db
				        			DatabaseServerLocal dbl = SessionManager.getManager().getDatabaseServer(dbName);
				        			// Set by the success path or by one catch below: the status
				        			// command to run afterwards, and the text to log if running it
				        			// fails.
				        			IDBOtherCommand postSendCmd = null;
				        			String postSendErrMsg = null;
				        			try {
				        				// A new Session per email, built from the same properties
				        				// and authenticator. The authenticator is asked for
				        				// credentials when the connection needs them.
				        				Session session = Session.getInstance(props, auth);

				        				// create and send message
				        				Message msg = createMessage(email,session,senderAddress);				                        		
				                		// Transport.send saves the message first. That is when the
				                		// overridden updateMessageID sets the Message-ID header.
				                		Transport.send(msg);

				                		// handle success
				                		Logger.getLogger(dbName).println("Email " + email.getQueueKey() + " to " + email.getTargetEmailAddress().getAddress() + " is successfully sent");
				                		// Success posts SENT. The error text is used only if that
				                		// post fails.
				                		postSendCmd = email.getCommand(IEmail.STATUS.SENT);
				                		postSendErrMsg = "DB " + dbName + ".  Unable to post email update for " + patientNameString;
				        			} catch (SendFailedException ex) {
				        				// A SendFailedException can mean some recipients were
				        				// accepted, so calculateStatus works the status out from
				        				// the exception's address lists rather than using a fixed
				        				// one.
				        				String errMsg = new StringBuilder("DB ")
				        					.append(dbName)
				        					.append(".  Unable to send email to ")
				        					.append(patientNameString)
				        					.toString();

				        				Logger.getLogger(dbName).println(errMsg);
				        				// Logs the whole cause chain, from the exception itself
				        				// down to its root cause.
				        				Throwable nextEx = ex;
				        				while(nextEx != null) {
				        					Logger.getLogger(dbName).println(nextEx);
				        					nextEx = nextEx.getCause();
				        			    }

				        				// handle failure
				        				IEmail.STATUS status = calculateStatus(ex,email);
				        				postSendCmd = email.getCommand(status);
				        				postSendErrMsg = new StringBuilder("DB ")
		        						   .append(dbName)
					        			   .append(".  Unable to post email update status error for ")
					        			   .append(patientNameString)
					        			   .toString();
				        			} catch (UnsupportedEncodingException ex) {
				        				// Comes from building an InternetAddress with a personal
				        				// name that cannot be encoded. It is recorded as
				        				// SERVICE_ERROR, not as an address error.
				        				String errMsg = new StringBuilder("DB ")
				        					.append(dbName)
				        					.append(".  Encoding error trying to create email for ")
				        					.append(patientNameString)
				        					.toString();

				        				Logger.getLogger(dbName).println(errMsg);
				        				Logger.getLogger(dbName).println(ex);

				        				// handle failure
				        				postSendCmd = email.getCommand(IEmail.STATUS.SERVICE_ERROR);
				        				postSendErrMsg = new StringBuilder("DB ")
                						   .append(dbName)
                						   .append(".  Unable to post email service (encoding) error for ")
                						   .append(patientNameString)
                						   .toString();				        				
				        			} catch (AddressException ex) {
				        				// AddressException extends MessagingException, so it must
				        				// be caught before the MessagingException branch. A
				        				// malformed address is recorded as INVALID_EMAIL_ADDRESS.
				        				String errMsg = new StringBuilder("DB ")
		        					       .append(dbName)
		        					       .append(".  Address error trying to send email for ")
		        					       .append(patientNameString)
		        					       .toString();

		        					Logger.getLogger(dbName).println(errMsg);
		        					Logger.getLogger(dbName).println(ex);

		        					// handle failure
		        					postSendCmd = email.getCommand(IEmail.STATUS.INVALID_EMAIL_ADDRESS);
		        					postSendErrMsg = new StringBuilder("DB ")
                        			        .append(dbName)
                        			        .append(".  Unable to post email update status error for ")
                        			        .append(patientNameString)
                        			        .toString(); 
				        			} catch (MessagingException ex) {
				        				// Any other MessagingException, whether from building or
				        				// sending, is recorded as SERVICE_ERROR.
				        				String errMsg = new StringBuilder("DB ")
		        						   .append(dbName)
		        						   .append(".  Messaging error creating email for ")
		        						   .append(patientNameString)
		        						   .toString();				        				
				        				Logger.getLogger(dbName).println(errMsg);
				        				Logger.getLogger(dbName).println(ex);

				        				// handle failure
				        				postSendCmd = email.getCommand(IEmail.STATUS.SERVICE_ERROR);
				        				postSendErrMsg = new StringBuilder("DB ")
                                           .append(dbName)
                                           .append(".  Unable to post email service (messaging) error for ")
                                           .append(patientNameString)
                                           .toString();
				        			} catch(final Throwable err) {
				        				// Any remaining Throwable also ends as SERVICE_ERROR, so
				        				// the email still gets a status posted instead of falling
				        				// through to the outer catch.
				        				String errMsg = new StringBuilder("DB ")
		     						       .append(dbName)
		     						       .append(".  Unexpected error creating email for ")
		     						       .append(patientNameString)
		     						       .toString();				        				
		     				   Logger.getLogger(dbName).println(errMsg);
		     				   Logger.getLogger(dbName).println(err);

		     				   // handle failure
		     				   postSendCmd = email.getCommand(IEmail.STATUS.SERVICE_ERROR);
		     				   postSendErrMsg = new StringBuilder("DB ")
                                          .append(dbName)
                                          .append(".  Unable to post email service (messaging) error for ")
                                          .append(patientNameString)
                                          .toString();
				        			}

				        			// try to post command if created
				        			if(postSendCmd != null) {
				        				try {
				        					// Posts the status through the email's database. A
				        					// failure here is only logged, and the email is not
				        					// retried.
				        					dbl.getDBManager().executeOtherTransaction(postSendCmd);
				        				} catch(final Throwable ex) {				        							        					
				        					Logger.getLogger(dbName).println(postSendErrMsg);
				        					Logger.getLogger(dbName).println(ex);				        					
				        				}
				        			}
				        			
				        			// short pause between emails
				        			try {
				        				// Sleeps 200 ms while still holding the queue lock, which
				        				// spaces consecutive sends at least that far apart.
				        				Thread.sleep(200);
				        			} catch(InterruptedException ex) {
				        				// An interrupt only shortens the pause, and processing
				        				// continues.
				        				;
				        			}
				        		}
				        	} 
				        	
				        	// wait for messages to process
				        	if(emailQueue.isEmpty()) {
					        	// Checked again after each email, so a non-empty queue goes
					        	// straight to the next one without waiting.
					        	try {
					        		Logger.getDefaultLogger().println("Email queue.  Empty.");
					        		// wait releases the lock so queueEmail can add entries. Only a
					        		// notifyAll on the queue wakes it, and the loop then re-checks
					        		// the queue from the top.
					        		emailQueue.wait();
					        		int size = emailQueue.size();
					        		Logger.getDefaultLogger().println("Email queue.  Started processing with queue size: " + size);
					        	} catch(InterruptedException ex) {
					        		// An interrupt while waiting just restarts the loop.
					        		;
					        	}				        		
				        	}
		        		} catch(final Throwable err) {
		        			// Catches anything not handled per email, such as a failed database
		        			// server lookup, so the thread keeps running.
		        			Logger.getDefaultLogger().println(err);
		        		}
		        	}
		        }
			}
			
			// Builds the outgoing message in order: recipients, From, Sender, envelope sender,
			// subject and date. The body is one part per template part or a single part, followed
			// by attachments. Unencodable personal names raise UnsupportedEncodingException and
			// header or part errors raise MessagingException, and the caller turns each into a
			// status.
			private Message createMessage(final IEmail email, 
									      final Session session,
									      final InternetAddress senderAddress) 
			      throws UnsupportedEncodingException, MessagingException {
				// Message-ID is the current millis, the database name's hash and the sender
				// address, joined by dots inside <>. The hash can be negative, giving a "-" after
				// the first dot.
				SMTPMessage msg = new SMTPMessage(session) {
					// JavaMail calls this when the message is saved before sending, so this ID
					// replaces the default generated one.
					protected void updateMessageID()
	                throws MessagingException {
	                	StringBuffer buf = new StringBuffer();
	                    buf.append('<');
	                    buf.append(new Date().getTime());
	                    buf.append('.');

	                    // add to the buffer a hash
	                    int dbHash = email.getDbName().hashCode();
	                    buf.append(dbHash);

	                    // add the sender address
	                    buf.append('.');
	                    buf.append(senderAddress.getAddress());
	                    buf.append('>');

	                    // set the header
	                    setHeader("Message-ID", buf.toString());
	                }
				};
				
				// set recipient
				PersonalName targetName = email.getTargetName();
				// The display name is the trimmed first name plus the last name, without the
				// middle name. A blank first name drops the space: first "  " and last "Lee" gives
				// "Lee", while "Ann" and "Lee" gives "Ann Lee".
				String firstName = targetName.getFirst().trim();
				String patientName = firstName + (firstName.length()==0 ? "" : " ") + targetName.getLast();
				String emailAddress = email.getTargetEmailAddress().getAddress();
				Address toAddress = new InternetAddress(emailAddress, patientName);				
				msg.setRecipient(Message.RecipientType.TO, toAddress);
				
				// add BCC if present
				if(email.getBlindCopyToEmailAddress() != null) {
					// Added only when the email has a BCC address, and set as the single BCC
					// recipient.
					Address copiedAddress = new InternetAddress(email.getBlindCopyToEmailAddress().getAddress(),email.getBlindCopyToName());
					msg.setRecipient(Message.RecipientType.BCC, copiedAddress);
				}

				// set from
			    EmailAddress originatingAddress = email.getOriginatingEmailAddress();
				// From shows the originating address and name, while Sender is the fixed address
				// this publisher was constructed with.
				Address clinicAddress =  new InternetAddress(originatingAddress.getAddress(), email.getOriginatingName());
				msg.setFrom(clinicAddress);
				
				// sending on behalf of the clinic
				msg.setSender(senderAddress);
				
				// set envelope from
				String customReturnAddress = email.createReturnAddress(senderAddress);
				// The envelope sender is the SMTP MAIL FROM address that bounces return to. The
				// email builds it from the publisher's sender address, and it can differ from both
				// From and Sender.
				msg.setEnvelopeFrom(customReturnAddress);		
								
				// set subject, date
				msg.setSubject(email.getSubject());
				msg.setSentDate(new Date());

				// create the multipart message
				MimeMultipart content = new MimeMultipart();
				// Template emails get one outer part per template part. Any other email gets a
				// single body part from its createMessage.
				if(email instanceof MultipartEmailTemplate) {
					// create multipart message
					MultipartEmailTemplate multipartEmail = (MultipartEmailTemplate) email;
					for(EmailPart part : multipartEmail.getParts()) {
						MimeBodyPart wrap = new MimeBodyPart();
						final EmailAttachment[] inlineImages = part.getInlineImages();
						boolean hasInlineImgs = inlineImages != null && inlineImages.length > 0;						
						// Each template part gets its own nested multipart. It is "related" when
						// it has inline images, so the body can refer to them by Content-ID;
						// otherwise it is "mixed" with just the body part.
						MimeMultipart innerMultipart = new MimeMultipart(hasInlineImgs ? "related" : "mixed");
						BodyPart messageBodyPart = new MimeBodyPart();
					    messageBodyPart.setContent(part.getMsg(), part.getContentType()); 
					    innerMultipart.addBodyPart(messageBodyPart);
					    
					    if(hasInlineImgs) {							    	
					    	for(final EmailAttachment img : inlineImages) {
					    		MimeBodyPart imagePart = new MimeBodyPart();
					    		
					    		// FileDataSource is used only for its name, from which it guesses
					    		// the MIME type. getInputStream is overridden to serve the
					    		// in-memory bytes, so no file is read.
					    		DataSource ds = new FileDataSource(img.getName()) {
					    			public InputStream getInputStream() throws IOException {
					    				return new ByteArrayInputStream(img.getData());
					    			}
					    		};
					    		
					    		imagePart.setDataHandler(new DataHandler(ds));
					    		imagePart.setDisposition(MimeBodyPart.INLINE);
					    		// The Content-ID is the image name in angle brackets, so the body
					    		// must reference the image as cid: followed by that same name.
					    		imagePart.setContentID("<"+img.getName()+">");
					    		imagePart.setFileName(img.getName());
					    		innerMultipart.addBodyPart(imagePart);
					    	}
					    }											    	
					    
						wrap.setContent(innerMultipart);
					    content.addBodyPart(wrap);
					}
				} else {
					// create single message part
					BodyPart messageBodyPart = new MimeBodyPart();
					String contentType = email.getContentType(); 
					// A blank content type falls back to HTML in UTF-8.
					contentType =  StringUtilities.isBlank(contentType) ? "text/html; charset=UTF-8" : contentType;
					messageBodyPart.setContent(email.createMessage(), contentType);
				    content.addBodyPart(messageBodyPart);	
				}
								
				// add attachments
				final EmailAttachment[] attachFiles = email.getAttachFiles();
				// A null array adds nothing. Each attachment goes into the outer multipart after
				// the body parts and is served from memory, the same way as inline images.
				if(attachFiles != null) {					    
				    // add attachment file
				    for(final EmailAttachment attach : attachFiles) {
				    	DataSource ds = new FileDataSource(attach.getName()) {
				            public InputStream getInputStream() throws IOException {
				                return new ByteArrayInputStream(attach.getData());
				            }
				        };
				    	
				    	BodyPart attachPart = new MimeBodyPart();
				    	attachPart.setDataHandler(new DataHandler(ds));
				    	attachPart.setFileName(attach.getName());			        
				        content.addBodyPart(attachPart);
				    }
				}

				// add all parts to overall content
				msg.setContent(content);
				
				// return the message
				return msg;
			}
			
			// Status for a partial SMTP failure. The target must be in the valid-sent list, and so
			// must the BCC if there is one. Target accepted but BCC rejected gives
			// SENT_BUT_NOT_COPIED. Target not sent but listed as invalid gives
			// INVALID_EMAIL_ADDRESS. Target neither sent nor invalid, e.g. valid but unsent, gives
			// SERVICE_ERROR.
			private IEmail.STATUS calculateStatus(SendFailedException ex, IEmail email) {												
				Address[] sentAddresses = ex.getValidSentAddresses();
				String targetAddress = email.getTargetEmailAddress().getAddress();
				boolean isSent = contains(sentAddresses,targetAddress);
				
				// without a BCC there is nothing to copy
				String copiedAddress = email.getBlindCopyToEmailAddress() == null ? null : email.getBlindCopyToEmailAddress().getAddress();
				boolean isCopied = copiedAddress == null || contains(sentAddresses,copiedAddress);
				
				if(isSent) {
					if(isCopied) {
						return IEmail.STATUS.SENT;
					} else {
						return IEmail.STATUS.SENT_BUT_NOT_COPIED;
					}
				}
				
				Address[] invalidAddresses = ex.getInvalidAddresses();
				boolean isInvalid = contains(invalidAddresses,targetAddress);	
				
				if(isInvalid) {
					return IEmail.STATUS.INVALID_EMAIL_ADDRESS;
				}
				
				return IEmail.STATUS.SERVICE_ERROR;
			}
			
			// Exact, case-sensitive match on the address part only. A null array gives false.
			// Entries whose type is not rfc822 are skipped, and rfc822 is the type InternetAddress
			// reports, which the cast relies on.
			private boolean contains(Address[] addresses, String emailAddress) {
				if(addresses == null) {
					return false;
				}
				
				for(int i = 0; i < addresses.length; i++) {
					Address next = addresses[i];
					
					// support only rfc822 (typical) addresses
					if(next.getType().equalsIgnoreCase("rfc822")) {
						InternetAddress ia = (InternetAddress) next;
						if(ia.getAddress().equals(emailAddress)) {
							return true;		
						}
					}
				}
				
				return false;
			}
		};
		
		// start the thread
		new Thread(runner).start();
	}
	
	/**
	 * TreeSet.add keeps the existing element when the comparator finds an equal one. On a
	 * duplicate queue key the old entry is therefore removed and the new object added, so the
	 * latest email replaces the queued one. This does not wake the worker; call
	 * startQueueProcessing afterwards.
	 */
	public void queueEmail(IEmail email) {
		synchronized(mEmailQueue) {
			boolean isDuplicatePresent = !mEmailQueue.add(email);
			
			if(isDuplicatePresent) {
				mEmailQueue.remove(email);
				mEmailQueue.add(email);
			}
		}
	}
	
	/**
	 * Notifies from a separate thread, so this call returns without waiting for the queue lock,
	 * which the worker may hold during a send. If the worker is not waiting, the notify does
	 * nothing, and the worker still finds queued emails on its next pass.
	 */
	public void startQueueProcessing() {
		final TreeSet<IEmail> emailQueue = mEmailQueue;
		Runnable runner = new Runnable() {
			@Override
			public void run() {
				synchronized(emailQueue) {
					emailQueue.notifyAll();
				}
			}
		};
		
		// start the thread
		new Thread(runner).start();
	}
	
	/**
	 * Counts pending emails only; one being sent has already been removed.
	 */
	public int getQueueSize() {
		return mEmailQueue.size();
	}
	
	/**
	 * Drops all pending emails without posting any status. It waits for the worker to release the
	 * lock, so an email already being sent still completes.
	 */
	public void clearQueue() {
		synchronized(mEmailQueue) {
			mEmailQueue.clear();
		}		
	}
	
	/**
	 * Supplies SMTP credentials from the mail.smtp.user and mail.smtp.pass system properties. They
	 * are read on each request, so changes apply to later connections.
	 */
	private class SMTPAuthenticator
    extends Authenticator {
		public PasswordAuthentication getPasswordAuthentication() {
	        String username = System.getProperty("mail.smtp.user");
	        String password = System.getProperty("mail.smtp.pass");
	        return new PasswordAuthentication(username, password);
	    }
	}	
}
